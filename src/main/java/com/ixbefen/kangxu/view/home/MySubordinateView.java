package com.ixbefen.kangxu.view.home;

import android.widget.ListView;

import com.ixbefen.kangxu.adapter.MySubordinateAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

/**
 * Each editable field has a set and get pair holding plain Strings. The page getters return
 * Strings, while setTotalCount takes an int.
 */
public interface MySubordinateView extends BaseCallBackListener {
    void setEditWxcode(String wxcode);   //设置微信号

    String getEditWxcode();  //获取微信号

    void setEditNickname(String nickname);   //设置微信昵称

    String getEditNickname();  //获取微信昵称

    void setEditHospital(String hospital);   //设置医院

    String getEditHospital();   //获取医院

    void setEditDepartment(String department);   //设置科室

    String getEditDepartment();   //获取科室

    void setEditRemarkphone(String remarkphone);  //设置备注电话

    String getEditRemarkphone();   //获取备注号码

    String getPage();  //获取页数

    String getPageNo();  //获取页码

    void setTotalCount(int count);   //最大也数

    void releasRefreshView();   //关闭刷新  加载更多

    void loadNull();   //显示空状态

    void onSuccessUpdate();  //修改成功

    MySubordinateAdapter GetAdapter();   //获取适配器

    /**
     * The type is kept as a String and read back unchanged by getType.
     */
    void setType(String type);  //设置类型

    String getType();   // 获取类型

    ListView GetListView();  //获取 listview

    void finishView();  //结束 activity

    void setTitleTextImpl(String title);   //设置标题
}
