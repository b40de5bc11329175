package com.ixbefen.kangxu.model;

/**
 * The customer service contact shown in the user centre.
 */
public class ContactPerson {

    private String name;
    private String phone;
    private String wxnumber;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getWxnumber() {
        return wxnumber;
    }
}
