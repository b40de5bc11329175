/*
 * Serializable holder of a double total and three lists of OrderAmountModel, each stored and
 * returned by reference with no copy or check.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

public class RewardModel implements Serializable {
    /**
     * The total is never recomputed from the lists; it holds whatever was set, so it can disagree
     * with what they contain.
     */
    private double total_amount;
    private List<OrderAmountModel> modelsamount;
    private List<OrderAmountModel> modelsamountno;
    private List<OrderAmountModel> orderarr;

    public List<OrderAmountModel> getOrderarr() {
        return orderarr;
    }

    public void setOrderarr(List<OrderAmountModel> orderarr) {
        this.orderarr = orderarr;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public List<OrderAmountModel> getModelsamount() {
        return modelsamount;
    }

    public void setModelsamount(List<OrderAmountModel> modelsamount) {
        this.modelsamount = modelsamount;
    }

    public List<OrderAmountModel> getModelsamountno() {
        return modelsamountno;
    }

    public void setModelsamountno(List<OrderAmountModel> modelsamountno) {
        this.modelsamountno = modelsamountno;
    }
}
