/*
 * Holds the signed-in account's ids, password, profile, role, points, balance and last login time,
 * plus aliname and alipassword. Unlike most models here it is partly mutable: setters exist for
 * the password, name, nickname, avatar, sex, role and last login time, so a held copy can be
 * updated in place. Being Serializable, the whole record, password included, can be written out.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * The logged-in customer's account.
 */
public class UserInformationDate implements Serializable {

    private String id;
    private String custom_id;
    private String custom_pw;
    /**
     * name has a setter but no getter in this class, so a value set on it is not read back through
     * this class's methods.
     */
    private String name;
    private String nickname;
    private String avatar;
    private String phone;
    private int sex;
    private String role;
    private String role_id;
    private int point;
    /**
     * amount is a float, so a decimal balance is stored approximately; point is a whole int.
     */
    private float amount;
    private String last_login_time;
    private String aliname;
    private String alipassword;

    public String getId() {
        return id;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public String getCustom_pw() {
        return custom_pw;
    }

    public void setCustom_pw(String custom_pw) {
        this.custom_pw = custom_pw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRole_id() {
        return role_id;
    }

    public int getPoint() {
        return point;
    }

    public float getAmount() {
        return amount;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getAliname() {
        return aliname;
    }

    public String getAlipassword() {
        return alipassword;
    }
}
