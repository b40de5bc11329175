package com.ixbefen.kangxu.model;

/**
 * A product in the customer's browsing history.
 */
public class HistoryDetail {

    private String id;
    private String goods_id;
    private String goods_name;
    private String goods_img_url;
    private String browse_time;
    private float goods_pice;
    private float m_price;

    public String getId() {
        return id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img_url() {
        return goods_img_url;
    }

    public String getBrowse_time() {
        return browse_time;
    }

    public float getGoods_pice() {
        return goods_pice;
    }

    public float getM_price() {
        return m_price;
    }
}
