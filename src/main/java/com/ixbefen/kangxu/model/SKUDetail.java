/*
 * Holds one SKU's identifiers, names and descriptions, prices, flags, drug details, bulk-sale
 * terms and a time window, all read through getters only. Most values are strings even where they
 * read as numbers or flags, so callers must parse them; only is_rx and status are ints, and
 * hospitalnet is an untyped Object. Being Serializable, it serializes only if hospitalnet's
 * runtime value is serializable too.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A product SKU with its price, stock state and drug information.
 */
public class SKUDetail implements Serializable {

    private String skuid;
    private String spuid;
    private String goods_SKU_code;
    private String name;
    private String summary;
    private String skusummary;
    private String sku_content;
    private String attributes;
    /**
     * Four price strings are kept apart, price, m_price, real_price and mark_price; the class
     * computes none of them from another.
     */
    private String price;
    private String m_price;
    private String real_price;
    private String mark_price;
    private String is_drug;
    private String is_collection;
    private String supplier_id;
    private int is_rx;
    private int status;
    /**
     * Typed as Object, so its value arrives unchecked and callers must inspect or cast it.
     */
    private Object hospitalnet;
    private String goods_SPU_enterprise;
    private String goods_SPU_licensenumber;
    private String validity;
    private String drug_use;
    private String functional_indications;
    /**
     * The bulk-sale fields go together: a flag string plus count, total price and unit price, all
     * strings.
     */
    private String is_muchsell;
    private String muchsell_num;
    private String muchsell_price;
    private String muchsell_unitprice;
    /**
     * begin_time, end_time and current_time are raw strings, so checking current_time against the
     * window means parsing all three the same way.
     */
    private String begin_time;
    private String end_time;
    private String current_time;

    public String getSkuid() {
        return skuid;
    }

    public String getSpuid() {
        return spuid;
    }

    public String getGoods_SKU_code() {
        return goods_SKU_code;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getSkusummary() {
        return skusummary;
    }

    public String getSku_content() {
        return sku_content;
    }

    public String getAttributes() {
        return attributes;
    }

    public String getPrice() {
        return price;
    }

    public String getM_price() {
        return m_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public String getMark_price() {
        return mark_price;
    }

    public String getIs_drug() {
        return is_drug;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public int getIs_rx() {
        return is_rx;
    }

    public int getStatus() {
        return status;
    }

    public Object getHospitalnet() {
        return hospitalnet;
    }

    public String getGoods_SPU_enterprise() {
        return goods_SPU_enterprise;
    }

    public String getGoods_SPU_licensenumber() {
        return goods_SPU_licensenumber;
    }

    public String getValidity() {
        return validity;
    }

    public String getDrug_use() {
        return drug_use;
    }

    public String getFunctional_indications() {
        return functional_indications;
    }

    public String getIs_muchsell() {
        return is_muchsell;
    }

    public String getMuchsell_num() {
        return muchsell_num;
    }

    public String getMuchsell_price() {
        return muchsell_price;
    }

    public String getMuchsell_unitprice() {
        return muchsell_unitprice;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCurrent_time() {
        return current_time;
    }
}
