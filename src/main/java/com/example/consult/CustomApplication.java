package com.example.consult;

import android.app.Application;

import com.example.consult.common.ApplicationClient;
import com.example.consult.common.NetConfig;
import com.example.consult.model.LoginInfo;

/**
 * The consultation module's Application: its screens and service cast getApplication() to it, so
 * the host app's Application extends it.
 */
public class CustomApplication extends Application {

    private LoginInfo loginInfo;
    private NetConfig netConfig;
    private ApplicationClient applicationClient;

    /** The stored consultation login, loaded once. */
    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            loginInfo = new LoginInfo(this);
        }
        return loginInfo;
    }

    /** The consultation server's addresses, read once. */
    public NetConfig getNetConfig() {
        if (netConfig == null) {
            netConfig = new NetConfig();
        }
        return netConfig;
    }

    /** The one client of the consultation server; its calls use the token of getLoginInfo(). */
    public synchronized ApplicationClient getApplicationClient() {
        if (applicationClient == null) {
            applicationClient = new ApplicationClient(this);
        }
        return applicationClient;
    }
}
