/*
 * Declares only onDestroy, which takes no arguments.
 */
package com.ixbefen.kangxu.callback;

public interface ProductDetailListener {

    void onDestroy();
}
