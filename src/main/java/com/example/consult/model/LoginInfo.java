/*
 * Keeps login and session values in a private SharedPreferences file and mirrors them in fields.
 * The constructor loads every value at once, setters change only the in-memory copy, and save()
 * writes all fields back together. clear() blanks the fields and saves them. Missing strings load
 * as "" and a missing expire loads as 0.
 */
package com.example.consult.model;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginInfo {

    private static final String KEY_APP_ID = "ftappid";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_OPEN_ID = "openId";
    private static final String KEY_UNION_ID = "unionId";
    /**
     * Name of the preferences file itself, not a key inside it.
     */
    private static final String KEY_NAME = "loginInfo";
    private static final String KEY_EXPIRE = "expire";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ORDER_ID = "orderId";
    private static final String KEY_DOCTOR_ACCOUNT = "account";

    private String appId;
    private String secret;
    private String openId;
    private String unionId;
    private Long expire;
    private String token;
    private String phone;
    private String orderId;
    private Context context;
    private String account;

    public LoginInfo(Context context) {
        this.context = context;
        load();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
    /**
     * Returns a fixed literal, not the openId field; the stored or set value is only written back
     * by save().
     */
    public String getOpenId() {
        return "YOUR_USER_ID";
    }

    /**
     * Returns the same fixed literal; the unionId field is only read by save().
     */
    public String getUnionId() {
        return "YOUR_USER_ID";
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public Long getExpire() {
        return expire;
    }

    public void setExpire(Long expire) {
        this.expire = expire;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * With these defaults a first run reads back "" and 0 instead of null.
     */
    private void load() {
        SharedPreferences settings = context.getSharedPreferences(KEY_NAME,
                Context.MODE_PRIVATE);
        token = settings.getString(KEY_TOKEN, "");
        appId = settings.getString(KEY_APP_ID, "");
        secret = settings.getString(KEY_SECRET, "");
        openId = settings.getString(KEY_OPEN_ID, "");
        unionId = settings.getString(KEY_UNION_ID, "");
        expire = settings.getLong(KEY_EXPIRE, 0);
        phone = settings.getString(KEY_PHONE, "");
        orderId = settings.getString(KEY_ORDER_ID, "");
        account = settings.getString(KEY_DOCTOR_ACCOUNT, "");
    }

    /**
     * commit() writes synchronously on the calling thread, and its result is not checked.
     * putString with a null value removes that key, so the next load reads a null field back as
     * "". expire must be non-null, because putLong takes a primitive.
     */
    public void save() {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                KEY_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_APP_ID, appId);
        editor.putString(KEY_SECRET, secret);
        editor.putString(KEY_UNION_ID, unionId);
        editor.putString(KEY_OPEN_ID, openId);
        editor.putLong(KEY_EXPIRE, expire);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_ORDER_ID, orderId);
        editor.putString(KEY_DOCTOR_ACCOUNT, account);
        editor.commit();
    }

    /**
     * Uses "" and 0 instead of null, which keeps save() from unboxing a null expire, then persists
     * at once.
     */
    public void clear() {
        token = "";
        appId = "";
        secret = "";
        openId = "";
        unionId = "";
        expire = 0L;
        phone = "";
        orderId = "";
        account = "";
        save();
    }
}
