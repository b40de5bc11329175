/*
 * Model callback for the product-detail screen that passes success and error replies straight to
 * BaseModeImpl, with no parsing, dialog handling or listener calls of its own.
 */
package com.ixbefen.kangxu.impl.mclass.product;

import com.ixbefen.kangxu.base.BaseModeImpl;
import com.ixbefen.kangxu.callback.ProductDetailListener;

public class ProductDetailModelImpl extends BaseModeImpl {
    private ProductDetailListener listener;

    public ProductDetailModelImpl(ProductDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String json, String tag, int JSerril) {
        super.onSuccess(json, tag, JSerril);

    }

    @Override
    public void onErrors(String json, String tag, int JSerril) {
        super.onErrors(json, tag, JSerril);
    }
}
