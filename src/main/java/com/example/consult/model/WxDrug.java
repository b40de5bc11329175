/*
 * Serializable drug line made of an onsellId and a count, serialized by toJson for Data's
 * drugList.
 */
package com.example.consult.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class WxDrug implements Serializable {
    private static final long serialVersionUID = 2027509517964881676L;

    private Long onsellId; // 商品在售id
    private int count; // 数量

    public WxDrug(){}

    public WxDrug(Long onsellId, int count){
        this.onsellId = onsellId;
        this.count = count;
    }

    /**
     * A null onsellId is written as JSON null; count is always written and is 0 by default.
     */
    public JsonObject toJson(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("onsellId", onsellId);
        jsonObject.addProperty("count", count);
        return jsonObject;
    }

    public Long getOnsellId() {
        return onsellId;
    }

    public void setOnsellId(Long onsellId) {
        this.onsellId = onsellId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // Labels onsellId as erpCode with a quoted value, while count's key is unquoted, so the
        // text neither matches toJson's keys nor parses as JSON.
        return "{" +
                "\"erpCode\":\"" + onsellId + "\"" +
                ", count:" + count +
                '}';
    }
}
