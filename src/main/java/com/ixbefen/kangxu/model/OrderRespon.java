/*
 * Carries the new order's number and the two int flags is_rxd and is_generaterxd, which
 * OrderDetail also holds under the same names.
 */
package com.ixbefen.kangxu.model;

/**
 * The order created by submitting the order.
 */
public class OrderRespon {

    private String orderno;
    private int is_rxd;
    private int is_generaterxd;

    public String getOrderno() {
        return orderno;
    }

    public int getIs_rxd() {
        return is_rxd;
    }

    public int getIs_generaterxd() {
        return is_generaterxd;
    }
}
