// Stand-in for the QQ connect SDK (com.tencent.tauth): the listener its calls answer through.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
