// Stand-in for the QQ connect SDK (com.tencent.connect.auth.QQToken): the signed-in identity.
package com.tencent.connect.auth;

public class QQToken {
    private String openId;

    public QQToken(String appId) {
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }
}
