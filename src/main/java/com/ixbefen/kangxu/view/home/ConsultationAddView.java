package com.ixbefen.kangxu.view.home;

import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ConsultationAddView extends BaseCallBackListener {

    void setTitleTextLis(String title);  //设置 顶部标题栏

    void setName(String name);  //设置患者姓名

    void setAge(String age);  //设置患者年龄

    void setSex(String sex);  //设置 患者性别

    /**
     * Takes a boolean and returns the sex as text, so the flag-to-text mapping lives in the view.
     */
    String getSex(boolean b);  //获取 性别

    void setPhone(String phone);  //设置患者电话

    String getName();  //获取患者姓名

    String getAge();  //获取 患者 年龄

    String getPhone();  //获取 患者 电话

    /**
     * Bundle is varargs, so implementations must accept a call with no bundle.
     */
    void jumpNewActivityImpl(Class<?> clazz, Bundle... bundle);  //跳转 页面

    Intent getIntentData();  //获取  跳转 传输的 值
}
