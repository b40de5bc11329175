package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order in the customer's order list. The order screen also reads its delivery address, freight,
 * stock flag (1: every item in stock) and the payment methods it may be paid with.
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
    private AdderssDetail addr;
    private String express;
    private int is_stock;
    private List<PszfBean> zfList;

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

    public AdderssDetail getAddr() {
        return addr;
    }

    public String getExpress() {
        return express;
    }

    public int getIs_stock() {
        return is_stock;
    }

    public List<PszfBean> getZfList() {
        return zfList;
    }
}
