/*
 * Holds one coupon record as a Serializable bean: identifiers, owner, validity times, rule and
 * discount values, receipt state and usability, each behind accessors that only assign or return.
 * Times, amounts and discounts are strings, so comparing or computing with them requires parsing
 * first. Only is_canuse is numeric, and as a boxed Integer it may be null.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

public class CoupondataModel implements Serializable {

    /**
     * discount here and coupon_discount below are separate fields; setting one never updates the
     * other.
     */
    private String discount;
    /**
     * The times are strings, and comparing "2" with "10" as text puts "10" first, so parse them
     * before checking a validity window.
     */
    private String start_time;
    private String end_time;
    private String goods;
    private String rule_type;
    private String amountorcount;
    /**
     * id, user_id, coupons_id and apply_id are four independent identifiers, and nothing here
     * links them.
     */
    private String id;
    private String user_id;

    private  String  coupons_id,count,apply_id;
    private  String is_have_received,coupon_cate,coupon_discount;
    private String name,valid_area,vaild_object;// 可使用范围，适用对象
    /**
     * Boxed Integer, so it is null until set, and an int comparison such as getIs_canuse() == 1
     * then throws NullPointerException while unboxing.
     */
    private Integer is_canuse;


    /**
     * Returns the stored reference, so check for null or compare with equals before using it as an
     * int.
     */
    public Integer getIs_canuse() {
        return is_canuse;
    }

    public void setIs_canuse(Integer is_canuse) {
        this.is_canuse = is_canuse;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }

    public String getAmountorcount() {
        return amountorcount;
    }

    public void setAmountorcount(String amountorcount) {
        this.amountorcount = amountorcount;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * img is declared after its accessors, which Java permits; like the other Strings it starts as
     * null.
     */
    private String img;

//    is_have_received [已领取，未领取]
//    coupon_cate [优惠券规则类型]
//    coupon_discount [优惠券折扣力度]

    public String getIs_have_received() {
        return is_have_received;
    }

    public void setIs_have_received(String is_have_received) {
        this.is_have_received = is_have_received;
    }

    public String getCoupon_cate() {
        return coupon_cate;
    }

    public void setCoupon_cate(String coupon_cate) {
        this.coupon_cate = coupon_cate;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValid_area() {
        return valid_area;
    }

    public void setValid_area(String valid_area) {
        this.valid_area = valid_area;
    }

    /**
     * The accessor names follow the field name vaild_object exactly, so renaming one breaks
     * callers that use the other.
     */
    public String getVaild_object() {
        return vaild_object;
    }

    public void setVaild_object(String vaild_object) {
        this.vaild_object = vaild_object;
    }
}
