package com.ixbefen.kangxu.model;

/**
 * A doctor's inquiry fee rule.
 */
public class InquiryFeeModel {

    private String duration_rule;

    public String getDuration_rule() {
        return duration_rule;
    }
}
