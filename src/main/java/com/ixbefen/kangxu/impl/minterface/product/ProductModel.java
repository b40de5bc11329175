/*
 * Empty interface for the product model; implementers supply no methods.
 */
package com.ixbefen.kangxu.impl.minterface.product;

public interface ProductModel {
}
