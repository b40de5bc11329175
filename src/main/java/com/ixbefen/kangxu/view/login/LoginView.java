package com.ixbefen.kangxu.view.login;

import android.os.Bundle;
import android.view.View;

import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.UserInformationDate;

/**
 * Does not extend BaseCallBackListener, so it declares its own error and navigation methods.
 */
public interface LoginView {

    /**
     * 获取当前页面调用的activity
     * @return 当前页面调用的activity
     */
    BaseActivity getActivity();

    /**
     * 跳转Activity
     * @param clazz 跳转到哪一个 Activity
     * @param mBundle 传进去的数据
     */
    void jumpNewActivityLogin(Class clazz, Bundle... mBundle);



    View getView();

    /**
     * 返回用户名
     * @return 用户名
     */
    String GetUserName();

    /**
     * 返回密码
     * @return 密码
     */
    String GetPassWord();

    /**
     * 显示错误
     * @param sms
     */
    void showError(String sms);

    /**
     * 显示用户名
     * @param name
     */
    void setLoginName(String name);

    /**
     * 设置登录按钮背景
     * @param resId
     */
    void setLoginbtnbg(int resId);
    /**
     * 获取成功 跳转页面
     * @param user
     */
    void toActivity(final UserInformationDate user);

}
