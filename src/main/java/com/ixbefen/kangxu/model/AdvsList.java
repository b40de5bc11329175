/*
 * Carries one advert entry and the goods SKU it links to as a Serializable bean whose getters and
 * setters only read and assign fields. Price, description and spec are held as strings, so numeric
 * use needs a null check and parsing.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, changing the field set alters the computed one and breaks
 * reading back earlier serialized objects.
 */
public class AdvsList implements Serializable {

    private String adverts_ID;
    private String advertImage_url;
    private String advertLinkUrl;
    private String goods_SKU_ID;
    private String goods_SKU_name;
    private String goods_SKU_price;
    private String goods_SKU_describe;
    private String goods_SKU_spec;
    /**
     * type is a primitive int, so an unset entry reports 0, while every String field starts as
     * null.
     */
    private int type;

    public String getAdverts_ID() {
        return adverts_ID;
    }

    public void setAdverts_ID(String adverts_ID) {
        this.adverts_ID = adverts_ID;
    }

    public String getAdvertImage_url() {
        return advertImage_url;
    }

    public void setAdvertImage_url(String advertImage_url) {
        this.advertImage_url = advertImage_url;
    }

    public String getAdvertLinkUrl() {
        return advertLinkUrl;
    }

    public void setAdvertLinkUrl(String advertLinkUrl) {
        this.advertLinkUrl = advertLinkUrl;
    }

    public String getGoods_SKU_ID() {
        return goods_SKU_ID;
    }

    public void setGoods_SKU_ID(String goods_SKU_ID) {
        this.goods_SKU_ID = goods_SKU_ID;
    }

    public String getGoods_SKU_name() {
        return goods_SKU_name;
    }

    public void setGoods_SKU_name(String goods_SKU_name) {
        this.goods_SKU_name = goods_SKU_name;
    }

    /**
     * Returns the raw text; for example "12.50" stays a string and must be parsed before it can be
     * added to another price.
     */
    public String getGoods_SKU_price() {
        return goods_SKU_price;
    }

    public void setGoods_SKU_price(String goods_SKU_price) {
        this.goods_SKU_price = goods_SKU_price;
    }

    public String getGoods_SKU_describe() {
        return goods_SKU_describe;
    }

    public void setGoods_SKU_describe(String goods_SKU_describe) {
        this.goods_SKU_describe = goods_SKU_describe;
    }

    public String getGoods_SKU_spec() {
        return goods_SKU_spec;
    }

    public void setGoods_SKU_spec(String goods_SKU_spec) {
        this.goods_SKU_spec = goods_SKU_spec;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
