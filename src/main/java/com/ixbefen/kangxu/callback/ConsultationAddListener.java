/*
 * Callbacks whose payloads are all strings: onSuccessdate and onYcsf each take a message, and
 * onErrorYcsf takes an info string.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ConsultationAddListener extends BaseCallBackListener {

    void onSuccessdate(String message);

    //医生
    void onYcsf(String message);

    void onErrorYcsf(String info);

}
