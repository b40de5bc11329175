/*
 * Serializable spec entry of four strings, a sku id plus the Aid, Aname and Avalue trio, kept by
 * plain accessors with no validation.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/***
 * 商品规格对象
 */

public class NormDetail implements Serializable {

    private String skuid;
    private String Aid;
    private String Aname;
    private String Avalue;

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getAid() {
        return Aid;
    }

    /**
     * Assigning without this works because Java names are case sensitive, so the lowercase
     * parameter aid does not hide the field Aid.
     */
    public void setAid(String aid) {
        Aid = aid;
    }

    public String getAname() {
        return Aname;
    }

    public void setAname(String aname) {
        Aname = aname;
    }

    public String getAvalue() {
        return Avalue;
    }

    public void setAvalue(String avalue) {
        Avalue = avalue;
    }
}
