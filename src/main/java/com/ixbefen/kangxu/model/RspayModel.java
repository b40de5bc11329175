package com.ixbefen.kangxu.model;

/**
 * Result of paying an order from the balance.
 */
public class RspayModel {

    private float amount;

    public float getAmount() {
        return amount;
    }
}
