/*
 * Stand-in for the Alibaba Baichuan IM SDK (com.alibaba.mobileim): the IM kit of one user.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMKit {

    private final String userId;
    private final String appKey;
    private final IYWLoginService loginService = new IYWLoginService();

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }
}
