/*
 * Serializable record for one promotion or coupon rule, with ids, a name, a date range, an area
 * and an amount. Accessors store and return values as given, with no date parsing and no checks on
 * the flags.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/***
 * 首单礼包Promotion  拼团：Groupon 秒杀：Seckill
 *
 */

public class PromotionModel implements Serializable {

    private int isuse;//是否开通 1开通 0不开通

    private String object_id;  //优惠券ID 商品ID id

    /**
     * Integer rather than int, so it stays null when no activity id is set, while rule_id falls
     * back to 0; unboxing a null Integer into an int throws NullPointerException.
     */
    private Integer conditionid;       //活动ID

    private String rule_name;  //优惠券名称 活动标题

    /**
     * Dates are raw strings; any check that a time lies between begindate and enddate needs
     * parsing by the caller.
     */
    private String begindate;   //开始时间
    private String enddate;   //结束时间

    private int rule_id;    //下单使用优惠券ID

    private String valid_area;
    private int is_all_order;
    /**
     * object_type is a plain int with no check against the listed value.
     */
    private int object_type;  //商品类型 999 全部商品
    /**
     * Float amount, so decimals such as 29.9 are approximate; compare against thresholds with
     * care.
     */
    private float discount_price;// 30（以内的数才允许满减，大于三十就可以包邮）
    /**
     * Kept as one String; any list it carries must be parsed by the caller.
     */
    private String cope_with;// cope_with":["哎吆喂"]

    public Integer getConditionid() {
        return conditionid;
    }

    public void setConditionid(Integer conditionid) {
        this.conditionid = conditionid;
    }

    public int getRule_id() {
        return rule_id;
    }

    public void setRule_id(int rule_id) {
        this.rule_id = rule_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getIsuse() {
        return isuse;
    }

    public void setIsuse(int isuse) {
        this.isuse = isuse;
    }

    public String getValid_area() {
        return valid_area;
    }

    public void setValid_area(String valid_area) {
        this.valid_area = valid_area;
    }

    public int getIs_all_order() {
        return is_all_order;
    }

    public void setIs_all_order(int is_all_order) {
        this.is_all_order = is_all_order;
    }

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public String getCope_with() {
        return cope_with;
    }

    public void setCope_with(String cope_with) {
        this.cope_with = cope_with;
    }
}
