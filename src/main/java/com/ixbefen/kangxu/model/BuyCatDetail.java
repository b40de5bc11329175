/*
 * Describes one cart line as a Serializable bean: identifiers, quantity, prices, supplier, stock
 * and multi-buy values, each in its own field behind accessors that only assign or return.
 * Quantities and prices are strings, so totals need parsing. Flags use three representations,
 * String, primitive int and boxed Boolean, so each is tested differently and the Boolean ones can
 * be null.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

public class BuyCatDetail implements Serializable {

    private String carid;
    private String skuid;
    /**
     * count and stocknumber are strings, and comparing "10" with "9" as text ranks "10" lower, so
     * parse both before checking a quantity against stock.
     */
    private String count;
    private String name;
    private String is_drug;
    private String price;
    private String m_price;
    private String img_url;
    /**
     * The field name starts with a capital letter, so setAttributes assigns it without this
     * because the parameter differs only in case.
     */
    private String Attributes;
    private String spuid;

    private String is_muchsell;

    /**
     * Boxed Boolean, so it is null until set, and unboxing it into a boolean at that point throws
     * NullPointerException.
     */
    private  Boolean  regionpurchase;
    /**
     * Primitive int, so an unset value reads 0, unlike is_drug, which is a String and reads null.
     */
    private  int is_rx;


    /**
     * Exposed through getShow and setShow rather than accessors that match the field name.
     */
    private Boolean isShow;

    private String suppliername;

    private  String supplierid;

    private String skucode;
//stocknumber
    private String stocknumber;

//    muchsell_num,muchsell_price, muchsell_unitprice
    private String muchsell_num,muchsell_price,muchsell_unitprice;

    public String getIs_drug() {
        return is_drug;
    }

    public void setIs_drug(String is_drug) {
        this.is_drug = is_drug;
    }

    public String getStocknumber() {
        return stocknumber;
    }

    public void setStocknumber(String stocknumber) {
        this.stocknumber = stocknumber;
    }



    public String getSkucode() {
        return skucode;
    }

    public void setSkucode(String skucode) {
        this.skucode = skucode;
    }

    public String getSupplierid() {
        return supplierid;
    }

    public void setSupplierid(String supplierid) {
        this.supplierid = supplierid;
    }

    public String getSuppliername() {
        return suppliername;
    }

    public void setSuppliername(String suppliername) {
        this.suppliername = suppliername;
    }

    /**
     * Returns the boxed value, so code such as if (getShow()) must rule out null first.
     */
    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public Boolean getRegionpurchase() {
        return regionpurchase;
    }

    public void setRegionpurchase(Boolean regionpurchase) {
        this.regionpurchase = regionpurchase;
    }

    public int getIs_rx() {
        return is_rx;
    }

    public void setIs_rx(int is_rx) {
        this.is_rx = is_rx;
    }

    public String getIs_muchsell() {
        return is_muchsell;
    }

    public void setIs_muchsell(String is_muchsell) {
        this.is_muchsell = is_muchsell;
    }

    /**
     * The three muchsell values are independent strings; none is computed from the others or from
     * count and price here.
     */
    public String getMuchsell_num() {
        return muchsell_num;
    }

    public void setMuchsell_num(String muchsell_num) {
        this.muchsell_num = muchsell_num;
    }

    public String getMuchsell_price() {
        return muchsell_price;
    }

    public void setMuchsell_price(String muchsell_price) {
        this.muchsell_price = muchsell_price;
    }

    public String getMuchsell_unitprice() {
        return muchsell_unitprice;
    }

    public void setMuchsell_unitprice(String muchsell_unitprice) {
        this.muchsell_unitprice = muchsell_unitprice;
    }

    public String getSpuid() {
        return spuid;
    }

    public void setSpuid(String spuid) {
        this.spuid = spuid;
    }

    /**
     * imgurl is separate from img_url above; each accessor pair reads and writes only its own
     * field.
     */
    private String imgurl;

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAttributes() {
        return Attributes;
    }

    public void setAttributes(String attributes) {
        Attributes = attributes;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
