/*
 * Stand-in for the Alibaba Baichuan IM SDK (com.alibaba.mobileim): the IM kit of one user.
 */
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMKit {

    private final IYWLoginService loginService = new IYWLoginService();

    YWIMKit(String userId, String appKey) {
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }
}
