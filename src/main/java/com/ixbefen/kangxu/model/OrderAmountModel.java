/*
 * Holds a reward order's number, buyer nickname and avatar, time, amount and its CountModel
 * product lines; CountModel is Serializable too, so the whole object, goods included, can be
 * serialized.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order that earned a reward, with its buyer and products.
 */
public class OrderAmountModel implements Serializable {

    private String orderno;
    private String nickname;
    private String avatar;
    private String time;
    /**
     * amount is a double while CountModel.count is a string, so totals and quantities are handled
     * differently.
     */
    private double amount;
    private List<CountModel> goods;

    public String getOrderno() {
        return orderno;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTime() {
        return time;
    }

    public double getAmount() {
        return amount;
    }

    public List<CountModel> getGoods() {
        return goods;
    }
}
