/*
 * Names one specification and holds two separate NormDetail lists, content and value, which the
 * class neither merges nor checks against each other.
 */
package com.ixbefen.kangxu.model;

import java.util.List;

/**
 * A product specification and its values.
 */
public class NormList {

    private String name;
    private List<NormDetail> content;
    private List<NormDetail> value;

    public String getName() {
        return name;
    }

    public List<NormDetail> getContent() {
        return content;
    }

    public List<NormDetail> getValue() {
        return value;
    }
}
