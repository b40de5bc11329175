/*
 * Describes one product category by id, name, image and advert list, plus a checked flag that is
 * the only mutable field.
 */
package com.ixbefen.kangxu.model;

import java.util.List;

/**
 * A product category, with the adverts shown above its sub-categories.
 */
public class CategorysDetail {

    private int cat_id;
    private String cat_name;
    private String imgurl;
    private List<AdvsList> advs;
    /**
     * checked starts false and changes only through setChecked; no other field depends on it.
     */
    private boolean checked;

    public int getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public List<AdvsList> getAdvs() {
        return advs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
