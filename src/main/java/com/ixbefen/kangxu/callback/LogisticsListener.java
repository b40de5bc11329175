/*
 * Declares one callback, onSuccessData, which receives a LogisticsInfo and sits on top of
 * BaseCallBackListener.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.LogisticsInfo;

public interface LogisticsListener extends BaseCallBackListener {
    void onSuccessData(LogisticsInfo detail);
}
