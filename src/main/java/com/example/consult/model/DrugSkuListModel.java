/*
 * Serializable holder that pairs an order number with a list of DrugsBase items, with no logic
 * beyond getters and setters.
 */
package com.example.consult.model;

import java.io.Serializable;
import java.util.List;

public class DrugSkuListModel implements Serializable {
    private String orderno;
    /**
     * Null until setSkucode is called. The getter returns this stored list itself.
     */
    private List<DrugsBase> skucode;

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public List<DrugsBase> getSkucode() {
        return skucode;
    }

    public void setSkucode(List<DrugsBase> skucode) {
        this.skucode = skucode;
    }
}
