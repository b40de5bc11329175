package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A product and its quantity within a reward order.
 */
public class CountModel implements Serializable {

    private String goodname;
    private String count;

    public String getGoodname() {
        return goodname;
    }

    public String getCount() {
        return count;
    }
}
