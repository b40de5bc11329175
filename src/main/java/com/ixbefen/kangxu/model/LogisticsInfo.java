/*
 * Groups a parcel's carrier, tracking number and state with its list of AddressBean steps, each a
 * time and a text.
 */
package com.ixbefen.kangxu.model;

import java.util.List;

/**
 * Tracking information of an order's parcel.
 */
public class LogisticsInfo {

    private String logisticsCompany;
    private String logisticsNum;
    private String state;
    /**
     * The list keeps the order it was given in; nothing here sorts it, and it may be null.
     */
    private List<AddressBean> logisticsDetailList;

    public String getLogisticsCompany() {
        return logisticsCompany;
    }

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getState() {
        return state;
    }

    public List<AddressBean> getLogisticsDetailList() {
        return logisticsDetailList;
    }
}
