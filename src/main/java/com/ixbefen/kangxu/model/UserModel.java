/*
 * Holds a subordinate's custom id, name, sex, phone, avatar, hospital and department as read-only
 * strings; SubordinateResult uses this one type for both its lists.
 */
package com.ixbefen.kangxu.model;

/**
 * A subordinate user of the customer.
 */
public class UserModel {

    private String custom_id;
    private String name;
    /**
     * sex is a string here, while UserInformationDate and WeiXinModel hold it as an int.
     */
    private String sex;
    private String phone;
    private String avatar;
    private String hospital;
    private String department;

    public String getCustom_id() {
        return custom_id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }
}
