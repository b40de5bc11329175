package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order in the customer's order list.
 */
public class OrderDetail implements Serializable {

    private String orderno;
    private String order_date;
    private String order_status;
    private String disbursements;
    private String pdfurl;
    private int is_rxd;
    private int is_generaterxd;
    private List<OrderObject> order_object;

    public String getOrderno() {
        return orderno;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getDisbursements() {
        return disbursements;
    }

    public String getPdfurl() {
        return pdfurl;
    }

    public int getIs_rxd() {
        return is_rxd;
    }

    public int getIs_generaterxd() {
        return is_generaterxd;
    }

    public List<OrderObject> getOrder_object() {
        return order_object;
    }
}
