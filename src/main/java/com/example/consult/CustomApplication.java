package com.example.consult;

import android.app.Application;

import com.example.consult.model.LoginInfo;

/**
 * The consultation module's Application: its screens and service cast getApplication() to it, so
 * the host app's Application extends it.
 */
public class CustomApplication extends Application {

    private LoginInfo loginInfo;

    /** The stored consultation login, loaded once. */
    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = new LoginInfo(this);
        }
        return loginInfo;
    }
}
