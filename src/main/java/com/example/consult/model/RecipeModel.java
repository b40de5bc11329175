/*
 * Holds one prescription: its id and several plain string fields, plus its list of DrugModel
 * entries. Every field can only be read except picPath, whose setter lets a picture address be
 * stored on an object that has already been built.
 */
package com.example.consult.model;

import java.util.List;

/**
 * A prescription issued by the pharmacist.
 */
public class RecipeModel {

    private String presId;
    private String pharName;
    private String startTime;
    private String custName;
    private String custSex;
    private String custAge;
    private String custPhone;
    private String syptmFlag;
    private String pharmAdvice;
    private String picPath;
    private List<DrugModel> drugList;

    public String getPresId() {
        return presId;
    }

    public String getPharName() {
        return pharName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustSex() {
        return custSex;
    }

    public String getCustAge() {
        return custAge;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public String getSyptmFlag() {
        return syptmFlag;
    }

    public String getPharmAdvice() {
        return pharmAdvice;
    }

    public String getPicPath() {
        return picPath;
    }

    /**
     * The only setter, so picPath is the one field that can change after the object is built.
     */
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public List<DrugModel> getDrugList() {
        return drugList;
    }
}
