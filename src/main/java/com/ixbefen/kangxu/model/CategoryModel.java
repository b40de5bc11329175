package com.ixbefen.kangxu.model;

/**
 * A department category on the inquiry home screen.
 */
public class CategoryModel {

    private String cat_id;
    private String cat_name;
    private String cat_imgurl;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_imgurl() {
        return cat_imgurl;
    }
}
