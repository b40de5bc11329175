/*
 * Holds one advert or promotion entry as a Serializable bean of mostly String fields, read and
 * written through getters and setters that only return or assign the field. Prices, width and
 * height are kept as text, so any arithmetic or layout use must parse them first and handle null
 * or non-numeric values. Six fields near the end are public and can also be assigned directly,
 * which has the same effect as calling their setters.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances fail to deserialize.
 */
public class AdvertsDetail implements Serializable {

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(String spu_id) {
        this.spu_id = spu_id;
    }

    public String getGoodimg() {
        return goodimg;
    }

    public void setGoodimg(String goodimg) {
        this.goodimg = goodimg;
    }

    /**
     * market_price, real_price and good_price are separate strings; none is derived from another
     * here, so each must be set on its own.
     */
    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    /**
     * Primitive int, so an entry that is never populated reads 0 rather than null; every other
     * field here starts as null.
     */
    private int id;
    private String key;
    private String title;
    private String template;
    private String good_price;
    private String market_price;
    private String real_price;
    /**
     * width and height are strings, so a value such as "300" must be null-checked and parsed to an
     * int before it can size a view.
     */
    private String width;
    private String goodimg;
    private String height;
    private String ads_id;
    private String advert_name;
    /**
     * goods_SKU_ID is distinct from sku_id and goods_id below; setting one leaves the others
     * unchanged.
     */
    private String goods_SKU_ID;
    private String goods_SKU_name;
    private String goods_advert_summary;
    private String goods_advertImage_url;
    private String article_id;
    /**
     * advatrUrl and advimgUrl each begin a group of a URL, a summary and an image URL; the groups
     * share no storage, so filling one leaves the other null.
     */
    private String advatrUrl;
    private String advatr_advert_summary;
    private String advatr_advertImage_url;
    private String advimgUrl;
    private String advimg_advert_summary;
    private String advimg_advertImage_url;
    private String sku_id;
    private String spu_id;



    /**
     * Returns the primitive, so callers cannot tell an unset id from one explicitly set to 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getGood_price() {
        return good_price;
    }

    public void setGood_price(String good_price) {
        this.good_price = good_price;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public String getAdvert_name() {
        return advert_name;
    }

    public void setAdvert_name(String advert_name) {
        this.advert_name = advert_name;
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

    public String getGoods_advert_summary() {
        return goods_advert_summary;
    }

    public void setGoods_advert_summary(String goods_advert_summary) {
        this.goods_advert_summary = goods_advert_summary;
    }

    public String getGoods_advertImage_url() {
        return goods_advertImage_url;
    }

    public void setGoods_advertImage_url(String goods_advertImage_url) {
        this.goods_advertImage_url = goods_advertImage_url;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getAdvatrUrl() {
        return advatrUrl;
    }

    public void setAdvatrUrl(String advatrUrl) {
        this.advatrUrl = advatrUrl;
    }

    public String getAdvatr_advert_summary() {
        return advatr_advert_summary;
    }

    public void setAdvatr_advert_summary(String advatr_advert_summary) {
        this.advatr_advert_summary = advatr_advert_summary;
    }

    public String getAdvatr_advertImage_url() {
        return advatr_advertImage_url;
    }

    public void setAdvatr_advertImage_url(String advatr_advertImage_url) {
        this.advatr_advertImage_url = advatr_advertImage_url;
    }

    public String getAdvimgUrl() {
        return advimgUrl;
    }

    public void setAdvimgUrl(String advimgUrl) {
        this.advimgUrl = advimgUrl;
    }

    public String getAdvimg_advert_summary() {
        return advimg_advert_summary;
    }

    public void setAdvimg_advert_summary(String advimg_advert_summary) {
        this.advimg_advert_summary = advimg_advert_summary;
    }

    public String getAdvimg_advertImage_url() {
        return advimg_advertImage_url;
    }

    public void setAdvimg_advertImage_url(String advimg_advertImage_url) {
        this.advimg_advertImage_url = advimg_advertImage_url;
    }

    /**
     * Unlike the fields above, these six are public, so code may assign them without the setters;
     * the setters add no checks, so both paths leave the same state.
     */
    public String linkurl;
    public String adv_id;
    public String type;
    /**
     * imgurl and summary are kept apart from goodimg, goods_advertImage_url and
     * goods_advert_summary; reading one never falls back to another.
     */
    public String imgurl;
    public String summary;
    public String goods_id;

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Returns whatever was stored, or null when neither the setter nor a direct field assignment
     * was used.
     */
    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
