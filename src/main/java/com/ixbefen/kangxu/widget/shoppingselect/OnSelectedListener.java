package com.ixbefen.kangxu.widget.shoppingselect;

/**
 * Told the value chosen in a ShoppingSelectView.
 */
public interface OnSelectedListener {
    void onSelected(String name, String skuId, String value);
}
