/*
 * Serializable pair of strings, a goods id and a big-image address, kept by plain accessors;
 * ProductDetail holds a list of these in pics.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/***
 * 商品更多规格解析
 * 模块统一
 */

public class PicsModel implements Serializable {

    private String goods_ID;
    private String goods_bigimg_url;

    public String getGoods_ID() {
        return goods_ID;
    }

    public void setGoods_ID(String goods_ID) {
        this.goods_ID = goods_ID;
    }

    public String getGoods_bigimg_url() {
        return goods_bigimg_url;
    }

    public void setGoods_bigimg_url(String goods_bigimg_url) {
        this.goods_bigimg_url = goods_bigimg_url;
    }
}
