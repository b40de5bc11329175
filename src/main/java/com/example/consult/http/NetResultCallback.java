/*
 * Receives an asynchronous request's body text through onResult, or its error text through
 * onError.
 */
package com.example.consult.http;

public interface NetResultCallback {
    void onResult(String json);

    void onError(String error);
}
