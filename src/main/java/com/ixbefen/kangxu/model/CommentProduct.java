package com.ixbefen.kangxu.model;

/**
 * Result of commenting on one product of an order; no field is read.
 */
public class CommentProduct {
}
