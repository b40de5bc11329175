/*
 * Extends BaseCallBackListener with what a consultation detail screen supplies: navigation to
 * another activity with optional bundles, the incoming and current intents, and its adapter.
 */
package com.ixbefen.kangxu.view.home;

import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.adapter.ConsultationAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ConsultationUserDetailView extends BaseCallBackListener {

    void jumpNewActivityImpl(Class<?> clazz, Bundle... bundle);   //页面跳转

    Intent getIntentCon();    //获取 上一个界面传输的值

    Intent getIntentData();  //获取该界面data数据

    ConsultationAdapter getAdapter();  //获取 适配器
}
