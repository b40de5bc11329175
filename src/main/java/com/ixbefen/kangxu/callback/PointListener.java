/*
 * Declares one callback, onSuccess, which takes a list of PointDetail and sits on top of
 * BaseCallBackListener.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.PointDetail;

import java.util.List;

public interface PointListener extends BaseCallBackListener {
    void onSuccess(List<PointDetail> maData);


}
