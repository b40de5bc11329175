package com.ixbefen.kangxu.impl.minterface.account;

/**
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
public interface CouponModel {
}
