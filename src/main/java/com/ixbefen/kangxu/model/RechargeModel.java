/*
 * Holds one recharge record: a long id, the order number, amount and order total as strings, the
 * payment type and the time added.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A balance recharge record.
 */
public class RechargeModel implements Serializable {

    /**
     * id is a long, unlike the string or int ids of the other models.
     */
    private long id;
    private String order_no;
    private String amount;
    private String order_total;
    private String payment_type;
    private String add_time;

    public long getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrder_total() {
        return order_total;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getAdd_time() {
        return add_time;
    }
}
