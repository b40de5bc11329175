package com.example.consult.common;

/**
 * Return codes of the consultation server: the key of a reply's returnCode.
 */
public enum CodeEnum {
    SUCCESS("C00010000");

    private final String key;

    CodeEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
