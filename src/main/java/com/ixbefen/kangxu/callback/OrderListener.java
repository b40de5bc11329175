/*
 * onSuccess is overloaded for OrderDetail and RspayModel, so callers must pass a typed value,
 * because a bare null is ambiguous.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.RspayModel;

public interface OrderListener {

    void onSuccess(OrderDetail detail);

    void onCancelS(String info);

    void onError(String info);

    //数据
    void onSuccess(RspayModel detail);

    void onRspayError(String info);
}
