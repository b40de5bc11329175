package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * The small image of a product.
 */
public class SamllimgDetail implements Serializable {

    private String goods_samllimg_url;

    public String getGoods_samllimg_url() {
        return goods_samllimg_url;
    }
}
