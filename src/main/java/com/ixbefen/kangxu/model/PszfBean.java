package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A payment method and its WeChat Pay / Alipay settings.
 */
public class PszfBean implements Serializable {

    private String id;
    private String name;
    private String code;
    private String APP_ID;
    private String MCH_ID;
    private String API_KEY;
    private String SUB_APPID;
    private String SUB_MCH_ID;
    private String ALI_APPID;

    public PszfBean() {
    }

    /** A payment method that needs no WeChat Pay / Alipay settings, such as the balance. */
    public PszfBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getMCH_ID() {
        return MCH_ID;
    }

    public String getAPI_KEY() {
        return API_KEY;
    }

    public String getSUB_APPID() {
        return SUB_APPID;
    }

    public String getSUB_MCH_ID() {
        return SUB_MCH_ID;
    }

    public String getALI_APPID() {
        return ALI_APPID;
    }
}
