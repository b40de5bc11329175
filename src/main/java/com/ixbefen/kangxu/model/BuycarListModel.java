package com.ixbefen.kangxu.model;

import java.util.List;

/**
 * The customer's shopping cart lines.
 */
public class BuycarListModel {

    private List<BuyCatDetail> data;

    public List<BuyCatDetail> getData() {
        return data;
    }
}
