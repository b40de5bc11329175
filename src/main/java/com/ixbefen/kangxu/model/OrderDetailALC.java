/*
 * Groups what goes with an order in one return object: address, coupon list, shipping record, zf
 * list, supplier, promotion list, full-reduction record and point data. Each value is only stored
 * and handed back unchanged. Unlike most classes here it does not implement Serializable, so Java
 * serialization would reject an instance as it stands.
 */
package com.ixbefen.kangxu.model;

import java.util.List;

/***
 * 选择地址 优惠券 物流 回传对象 对应订单物流信息
 */


public class OrderDetailALC {

    private AddrModel addr;//默认地址
    /**
     * Lists are stored and returned by reference with no copy, so changes a caller makes to a
     * returned list are seen through this object too.
     */
    private List<CoupondataModel> coupondata;//优惠券
    /**
     * Holds one LogisticallModel record, not a list, unlike the coupon and promotion fields.
     */
    private LogisticallModel logisticall;//物流信息
    private List<PszfBean> zfList;//积分
    private SupplierModel supplier; //发票信息
    private List<PromotionModel> promotion;//商品是否包邮 satisfy
    private OrderFullsubtraction orderfullsubtraction;//是否满减
    /**
     * PointAmount is kept as a single object and may be null if never set.
     */
    private PointAmount pointdata;//vip

    public SupplierModel getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierModel supplier) {
        this.supplier = supplier;
    }

    public List<PromotionModel> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<PromotionModel> promotion) {
        this.promotion = promotion;
    }

    public OrderFullsubtraction getOrderfullsubtraction() {
        return orderfullsubtraction;
    }

    public void setOrderfullsubtraction(OrderFullsubtraction orderfullsubtraction) {
        this.orderfullsubtraction = orderfullsubtraction;
    }

    public PointAmount getPointdata() {
        return pointdata;
    }

    public void setPointdata(PointAmount pointdata) {
        this.pointdata = pointdata;
    }

    public List<PszfBean> getZfList() {
        return zfList;
    }

    public void setZfList(List<PszfBean> zfList) {
        this.zfList = zfList;
    }

    public AddrModel getAddr() {
        return addr;
    }

    public void setAddr(AddrModel addr) {
        this.addr = addr;
    }

    public LogisticallModel getLogisticall() {
        return logisticall;
    }

    public void setLogisticall(LogisticallModel logisticall) {
        this.logisticall = logisticall;
    }

    public List<CoupondataModel> getCoupondata() {
        return coupondata;
    }

    public void setCoupondata(List<CoupondataModel> coupondata) {
        this.coupondata = coupondata;
    }


}
