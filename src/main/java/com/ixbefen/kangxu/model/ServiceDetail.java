package com.ixbefen.kangxu.model;

/**
 * The address of a service page.
 */
public class ServiceDetail {

    private String url;

    public String getUrl() {
        return url;
    }
}
