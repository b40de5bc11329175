/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.ixbefen.kangxu.callback;

public interface OrderSubmitListener {
}
