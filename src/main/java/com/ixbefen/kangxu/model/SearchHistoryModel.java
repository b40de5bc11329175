/*
 * A mutable holder for one stored search: an int id, the keyword and an app name, each with a
 * getter and setter so it can be built field by field.
 */
package com.ixbefen.kangxu.model;

/**
 * A search keyword stored in the local search history.
 */
public class SearchHistoryModel {

    private int id;
    private String search;
    private String app_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
