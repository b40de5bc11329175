package com.ixbefen.kangxu.model;

/**
 * A product in the customer's browsing history: the same fields as a favourite.
 */
public class HistoryDetail extends CollectionDetail {
}
