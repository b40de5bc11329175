package com.ixbefen.kangxu.model;

/**
 * Default address block of the order settlement data; the app reads none of its fields.
 */
public class AddrModel {
}
