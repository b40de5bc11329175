/*
 * Holds a sub-category's id, name and image with its third-level categories as CategorysDetail
 * items, so each child also carries its own adverts and checked flag.
 */
package com.ixbefen.kangxu.model;

import java.util.List;

/**
 * A sub-category and its third-level categories.
 */
public class SecondLevelList {

    private String cat_id;
    private String cat_name;
    private String imgurl;
    private List<CategorysDetail> thirdCategory;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public List<CategorysDetail> getThirdCategory() {
        return thirdCategory;
    }
}
