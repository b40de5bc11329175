/*
 * Serializable bundle of one product's detail data: a list of PicsModel image entries, a
 * small-image part, two SKUDetail parts, promotion and coupon lists and a supplier. Fields are
 * only stored and returned by reference; nothing here links them or checks that they agree.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

/***
 * 更多规格详情对象
 * 模块统一
 */

public class ProductDetail implements Serializable {
    private List<PicsModel> pics;
    private SamllimgDetail samllimg;
    private SKUDetail sku;
    /**
     * Same SKUDetail type as sku but held separately, so the regular and the seckill or groupon
     * data can be read side by side; either is null if never set.
     */
    private SKUDetail seckill_or_groupon;

    private List<GoodPromotionModel> goodPromotion;
    /**
     * Uses the same CoupondataModel type as the coupon list in OrderDetailALC.
     */
    private List<CoupondataModel> couponAry;
    private SupplierModel supplier;//商品供应商

    public SupplierModel getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierModel supplier) {
        this.supplier = supplier;
    }

    public List<CoupondataModel> getCouponAry() {
        return couponAry;
    }

    public void setCouponAry(List<CoupondataModel> couponAry) {
        this.couponAry = couponAry;
    }

    public List<GoodPromotionModel> getGoodPromotion() {
        return goodPromotion;
    }

    public void setGoodPromotion(List<GoodPromotionModel> goodPromotion) {
        this.goodPromotion = goodPromotion;
    }

    public SKUDetail getSeckill_or_groupon() {
        return seckill_or_groupon;
    }

    public void setSeckill_or_groupon(SKUDetail seckill_or_groupon) {
        this.seckill_or_groupon = seckill_or_groupon;
    }

    public SKUDetail getSku() {
        return sku;
    }

    public void setSku(SKUDetail sku) {
        this.sku = sku;
    }

    public SamllimgDetail getSamllimg() {
        return samllimg;
    }

    public void setSamllimg(SamllimgDetail samllimg) {
        this.samllimg = samllimg;
    }

    public List<PicsModel> getPics() {
        return pics;
    }

    public void setPics(List<PicsModel> pics) {
        this.pics = pics;
    }
}
