/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.ixbefen.kangxu.impl.minterface.cart;

public interface ShoppingCartModel {
}
