package com.ixbefen.kangxu.model;

/**
 * A titled service page of the introduction screen.
 */
public class ServiceRespon {

    private String title;
    private ServiceDetail data;

    public String getTitle() {
        return title;
    }

    public ServiceDetail getData() {
        return data;
    }
}
