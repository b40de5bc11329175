package com.ixbefen.kangxu.view.home;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface IntroductionView extends BaseCallBackListener{
    void load(String url);   //加载 网址

    /**
     * Receives only the number; placing the call is up to the implementation.
     */
    void call(String phone);   //拨打电话

    String GetFlag();   //获取 类别（顾问，服务热线）
}
