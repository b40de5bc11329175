package com.ixbefen.kangxu.model;

import java.util.List;

/**
 * The points products offered with the order settlement data.
 */
public class PointAmount {

    private List<PointList> list;

    public List<PointList> getList() {
        return list;
    }
}
