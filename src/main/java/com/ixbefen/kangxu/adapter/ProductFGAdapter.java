/*
 * Declares an empty class with no fields or methods.
 */
package com.ixbefen.kangxu.adapter;

public class ProductFGAdapter {
}
