package com.ixbefen.kangxu.model;

/**
 * A product and the points it costs.
 */
public class PointList {

    private String goods_id;
    private int integralvalue;

    public String getGoods_id() {
        return goods_id;
    }

    public int getIntegralvalue() {
        return integralvalue;
    }
}
