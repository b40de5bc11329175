package com.ixbefen.kangxu.model;

/**
 * One step of a parcel's tracking history.
 */
public class AddressBean {

    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
