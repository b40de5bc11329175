/*
 * Serializable customer record (name, age, month, sex, weight) that tojson turns into the Gson
 * object nested under custInfo by Data.toJson.
 */
package com.example.consult.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class WxCust implements Serializable{
    /**
     * Fixed value, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 58242708670804380L;

    private String custName; // 客户姓名
    /**
     * Boxed, so an instance from the no-argument constructor has no age until one is set.
     */
    private Integer custAge; // 客户年龄
    private String custMonth; // 月份
    private String custSex; // 客户性别
    private String custWeight; // 客户体重

    public WxCust(){}

    public WxCust(String custName, int custAge, String custMonth, String custSex, String custWeight){
        this.custName = custName;
        this.custAge = custAge;
        this.custMonth = custMonth;
        this.custSex = custSex;
        this.custWeight = custWeight;
    }

    /**
     * Null fields are written as JSON null instead of being left out, and custAge is written as a
     * number.
     */
    public JsonObject tojson(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("custName", custName);
        jsonObject.addProperty("custAge", custAge);
        jsonObject.addProperty("custMonth", custMonth);
        jsonObject.addProperty("custSex", custSex);
        jsonObject.addProperty("custWeight", custWeight);
        return jsonObject;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    /**
     * Unboxes custAge, so on an instance from the no-argument constructor this throws
     * NullPointerException until setCustAge is called.
     */
    public int getCustAge() {
        return custAge;
    }

    public void setCustAge(int custAge) {
        this.custAge = custAge;
    }

    public String getCustMonth() {
        return custMonth;
    }

    public void setCustMonth(String custMonth) {
        this.custMonth = custMonth;
    }

    public String getCustSex() {
        return custSex;
    }

    public void setCustSex(String custSex) {
        this.custSex = custSex;
    }

    public String getCustWeight() {
        return custWeight;
    }

    public void setCustWeight(String custWeight) {
        this.custWeight = custWeight;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and custAge is not; Data.toString prints
        // custInfo through this.
        return "WxCust{" +
                "custName='" + custName + '\'' +
                ", custAge=" + custAge +
                ", custMonth='" + custMonth + '\'' +
                ", custSex='" + custSex + '\'' +
                ", custWeight='" + custWeight + '\'' +
                '}';
    }
}
