package com.ixbefen.kangxu.model;

/**
 * The shop server's reply, as the consultation module reads it too.
 */
public class ResponBean<T> extends com.example.consult.model.ResponBean<T> {
}
