package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A promotion that applies to a product.
 */
public class GoodPromotionModel implements Serializable {

    private String rule_name;
    private String typename;

    public String getRule_name() {
        return rule_name;
    }

    public String getTypename() {
        return typename;
    }
}
