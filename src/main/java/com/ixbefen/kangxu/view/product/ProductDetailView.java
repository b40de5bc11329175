/*
 * Minimal contract that takes SKU content as one HTML source string.
 */
package com.ixbefen.kangxu.view.product;

public interface ProductDetailView{
    void setSkuContent(String htmlSource);
}
