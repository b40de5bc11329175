package com.ixbefen.kangxu.model;

/**
 * Result of submitting an order comment, also posted as an EventBus event; no field is read.
 */
public class CommentDetail {
}
