package com.ixbefen.kangxu.view.home;

import com.ixbefen.kangxu.base.BaseCallBackListener;

/**
 * The image path and description are read as Strings; GetFlag is the only input that tells the two
 * cases apart.
 */
public interface ComplaintsView extends BaseCallBackListener {
    void onLeft();   //点击 左边

    void onRight();   //点击 右边

    String GetFlag();   //获取 标志 判断是领取还是投诉

    String GetImgUrl();   //获取图片路径

    String GetDis();  //获取描述信息
}
