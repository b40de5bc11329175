package com.ixbefen.kangxu.tencentim;

/**
 * Who is signed in to the chat (Tencent IM).
 */
public class UserInfo {

    private static final UserInfo INSTANCE = new UserInfo();

    private String userId;

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
