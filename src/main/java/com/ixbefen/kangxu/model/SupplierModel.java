/*
 * Holds a supplier's name, its invoice company name and address, and a theme title and link, all
 * as read-only strings; being Serializable, it can be serialized whole.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A product supplier and its invoice company.
 */
public class SupplierModel implements Serializable {

    private String name;
    private String company_name;
    private String address;
    private String theme_title;
    private String theme_url;

    public String getName() {
        return name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAddress() {
        return address;
    }

    public String getTheme_title() {
        return theme_title;
    }

    public String getTheme_url() {
        return theme_url;
    }
}
