/*
 * Holds a team member's user id, nickname, avatar, role and usertypeid as read-only strings; role
 * and usertypeid are plain text with no values fixed here.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A team member in the reward team view.
 */
public class UserDataModel implements Serializable {

    private String user_id;
    private String nickname;
    private String avatar;
    private String role;
    private String usertypeid;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRole() {
        return role;
    }

    public String getUsertypeid() {
        return usertypeid;
    }
}
