package com.ixbefen.kangxu.impl.minterface.home;

/**
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
public interface ConsultationUserDetailModel {
}
