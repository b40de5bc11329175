/*
 * Holds one full-reduction rule as plain numbers: an id, an int flag, a threshold amount and the
 * amount taken off, as in the sample (100 and 30). It is not Serializable, and every field is 0
 * until set.
 */
package com.ixbefen.kangxu.model;

public class OrderFullsubtraction {


    /**
     * id : 88
     * is_fullsubtraction : 1
     * fullsubtraction_price : 100
     * fullsubtraction_reduceprice : 30
     */

    private int id;
    /**
     * Int flag, 1 in the sample; nothing in this class reads or checks its value.
     */
    private int is_fullsubtraction;
    /**
     * Amounts are float, so decimals such as 0.1 are not exact; compare thresholds with care
     * before applying the reduction.
     */
    private float fullsubtraction_price;
    private float fullsubtraction_reduceprice;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_fullsubtraction() {
        return is_fullsubtraction;
    }

    public void setIs_fullsubtraction(int is_fullsubtraction) {
        this.is_fullsubtraction = is_fullsubtraction;
    }

    public float getFullsubtraction_price() {
        return fullsubtraction_price;
    }

    public void setFullsubtraction_price(float fullsubtraction_price) {
        this.fullsubtraction_price = fullsubtraction_price;
    }

    public float getFullsubtraction_reduceprice() {
        return fullsubtraction_reduceprice;
    }

    public void setFullsubtraction_reduceprice(float fullsubtraction_reduceprice) {
        this.fullsubtraction_reduceprice = fullsubtraction_reduceprice;
    }
}
