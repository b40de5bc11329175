/*
 * Holds one saved address as read-only values: an id, a default flag, the recipient's name and
 * mobile, and the address split into province, city, area and street line. It implements
 * Serializable because OrderDetail, which is Serializable, holds one as its addr field.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A delivery address saved by the customer.
 */
public class AdderssDetail implements Serializable {

    private int id;
    private int is_default;
    private String rec_name;
    private String rec_mobile;
    private String rec_province;
    private String rec_city;
    private String rec_area;
    private String rec_addr;

    public int getId() {
        return id;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getRec_name() {
        return rec_name;
    }

    public String getRec_mobile() {
        return rec_mobile;
    }

    public String getRec_province() {
        return rec_province;
    }

    public String getRec_city() {
        return rec_city;
    }

    public String getRec_area() {
        return rec_area;
    }

    public String getRec_addr() {
        return rec_addr;
    }
}
