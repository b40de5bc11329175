package com.ixbefen.kangxu.model;

import java.util.List;

/**
 * The customer's subordinates, split into users and customers.
 */
public class SubordinateResult {

    private List<UserModel> userdata;
    private List<UserModel> customerdata;

    public List<UserModel> getUserdata() {
        return userdata;
    }

    public List<UserModel> getCustomerdata() {
        return customerdata;
    }
}
