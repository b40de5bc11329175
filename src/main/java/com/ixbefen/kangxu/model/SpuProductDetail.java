/*
 * Serializable summary of one product with six String fields, kept by plain accessors with no
 * parsing.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/***
 * sku 通用商品对象
 * 模块统一
 */
public class SpuProductDetail implements Serializable {

    /**
     * spuid
     * name
     * rp
     * imgurl
     * sales
     * mp
     */
    private String spuid;
    private String name;
    /**
     * rp, mp and sales are text, not numbers; compared as strings "9" sorts after "10", so parse
     * them before sorting or comparing.
     */
    private String rp;
    private String imgurl;
    private String sales;
    private String mp;

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public String getSpuid() {
        return spuid;
    }

    public void setSpuid(String spuid) {
        this.spuid = spuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRp() {
        return rp;
    }

    public void setRp(String rp) {
        this.rp = rp;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }
}
