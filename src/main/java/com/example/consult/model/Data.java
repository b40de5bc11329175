/*
 * Carries a consultation request's fields and turns them into a Gson JsonObject for sending.
 * toJson copies each scalar field under its own name and nests the drugs through WxDrug.toJson and
 * the customer through WxCust.tojson. It leaves out drugList when that list is null or empty, and
 * custInfo when it is null. Null strings and null ids are written as JSON null instead of being
 * omitted. toString gives a readable dump in the same field order, not JSON.
 */
package com.example.consult.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {

    /**
     * Fixed value, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 5880286011893383753L;
    private String source;
    private String appid;
    private String token;
    private String deviceId;
    private String orderId;
    private Long chainId; //连锁 ID
    private Long storeId; //门店 ID
    private int saleFlag;
    private String docMode;
    private List<WxDrug> drugList; // 药品信息
    private WxCust custInfo; // 客户信息
    private int consultType;

    public JsonObject toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("source", source);
        jsonObject.addProperty("appid", appid);
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("deviceId", deviceId);
        jsonObject.addProperty("orderId", orderId);
        // A null Long goes in as JSON null; for example, an unset chainId gives "chainId":null.
        jsonObject.addProperty("chainId", chainId);
        jsonObject.addProperty("storeId", storeId);
        // Primitive ints are always written and read 0 when never set; consultType below is the
        // same.
        jsonObject.addProperty("saleFlag", saleFlag);
        jsonObject.addProperty("docMode", docMode);
        // A null list and an empty list are both omitted rather than sent as [], so the receiver
        // sees no drugList key in either case.
        if (drugList != null && drugList.size() > 0) {
            jsonObject.add("drugList", getDrugListJSONArray(drugList));
        }
        if (custInfo != null) {
            jsonObject.add("custInfo", custInfo.tojson());
        }
        jsonObject.addProperty("consultType", consultType);
        return jsonObject;
    }

    /**
     * Keeps list order. Every element must be non-null, because toJson is called on each one.
     */
    private JsonArray getDrugListJSONArray(List<WxDrug> drugList) {
        JsonArray jsonArray = new JsonArray();
        for (WxDrug drug : drugList) {
            jsonArray.add(drug.toJson());
        }
        return jsonArray;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Long getChainId() {
        return chainId;
    }

    public void setChainId(Long chainId) {
        this.chainId = chainId;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public int getSaleFlag() {
        return saleFlag;
    }

    public void setSaleFlag(int saleFlag) {
        this.saleFlag = saleFlag;
    }

    public String getDocMode() {
        return docMode;
    }

    public void setDocMode(String docMode) {
        this.docMode = docMode;
    }

    public List<WxDrug> getDrugList() {
        return drugList;
    }

    public void setDrugList(List<WxDrug> drugList) {
        this.drugList = drugList;
    }

    public WxCust getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(WxCust custInfo) {
        this.custInfo = custInfo;
    }

    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    @Override
    public String toString() {
        // Keys and string values are unquoted, and drugList and custInfo print through their own
        // toString, so the text is for logs, not parsing.
        return "{" +
                "source:" + source + ", " +
                "appid:" + appid + ", " +
                "token:" + token + ", " +
                "deviceId:" + deviceId + ", " +
                "orderId:" + orderId + ", " +
                "chainId:" + chainId + ", " +
                "storeId:" + storeId + ", " +
                "saleFlag:" + saleFlag + ", " +
                "docMode:" + docMode + ", " +
                "drugList:" + drugList + ", " +
                "custInfo:" + custInfo + ", " +
                "consultType:" + consultType + "}";
    }
}
