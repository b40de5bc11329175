/*
 * Holds one review's id, reviewer name, text and image address as read-only strings; each stays
 * null until filled from outside.
 */
package com.ixbefen.kangxu.model;

/**
 * A customer's review of a product.
 */
public class Evaluation {

    private String cid;
    private String name;
    private String content;
    private String imgurl;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImgurl() {
        return imgurl;
    }
}
