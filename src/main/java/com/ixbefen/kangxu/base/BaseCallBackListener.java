package com.ixbefen.kangxu.base;

/**
 * What every model listener and MVP view hears back: a request succeeded, failed, or has a
 * message (usually the server's resultNote) to show.
 */
public interface BaseCallBackListener {

    void onSuccess();

    void onError();

    void onShow(String msg);
}
