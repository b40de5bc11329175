/*
 * Stand-in for the Alibaba Baichuan IM SDK (com.alibaba.mobileim): a sign-in's account
 * (the password is not checked).
 */
package com.alibaba.mobileim;

public class YWLoginParam {

    private final String userId;

    private YWLoginParam(String userId) {
        this.userId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }

    public String getUserId() {
        return userId;
    }
}
