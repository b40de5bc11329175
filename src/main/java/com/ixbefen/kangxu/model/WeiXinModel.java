/*
 * Holds the openid, nickname, head image link and int sex returned by WeChat login; all are
 * read-only, and unset fields stay null or 0.
 */
package com.ixbefen.kangxu.model;

/**
 * WeChat user info returned after WeChat login.
 */
public class WeiXinModel {

    private String openid;
    private String nickname;
    private String headimgurl;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
