/*
 * Holds the offered version's code, name and link, all strings, so comparing version codes means
 * parsing versionCode first.
 */
package com.ixbefen.kangxu.model;

/**
 * The latest app version offered for update.
 */
public class VersionModel {

    private String versionCode;
    private String versionName;
    private String versionUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }
}
