/*
 * Serializable personal-info record. All getters except getId return a default instead of null,
 * while the setters store whatever they are given, null included.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

public class TrueinfosModel implements Serializable {

    private String id;
    private String truename;
    private String sex;
    private String phone;
    private String age;
    private String user_id;
    private String is_default;

    public String getId() {
        // getId returns the raw field and may be null.
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTruename() {
        // Null comes back as an empty string, so callers can call string methods on the result
        // without a null check.
        return truename == null ? "" :truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAge() {
        // age falls back to "0" rather than "", so parsing the result as a number still works when
        // unset, e.g. Integer.parseInt gives 0.
        return age == null ? "0" : age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUser_id() {
        return user_id == null ? "" : user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_default() {
        return is_default == null ? "" : is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
