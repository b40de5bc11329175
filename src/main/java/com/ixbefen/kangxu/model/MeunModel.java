/*
 * Describes one menu entry by name, icon, type and value; type and value are plain strings with no
 * meaning fixed here.
 */
package com.ixbefen.kangxu.model;

/**
 * A menu entry on the home screen.
 */
public class MeunModel {

    private String name;
    private String icon;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
