/*
 * Declares one callback, ListInit, which receives a ResponBean wrapping a list of CoupondataModel;
 * the interface extends BaseCallBackListener.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.CoupondataModel;
import com.ixbefen.kangxu.model.ResponBean;

import java.util.List;

public interface CouponListener extends BaseCallBackListener {

    void ListInit(ResponBean<List<CoupondataModel>> detail);

}
