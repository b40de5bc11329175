/*
 * Callbacks extending BaseCallBackListener: one receives a ResponBean wrapping a list of
 * AdderssDetail, one a single AdderssDetail, and one a list paired with a money string.
 */
package com.ixbefen.kangxu.callback;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.model.ResponBean;

import java.util.List;

public interface AddressListener extends BaseCallBackListener {

    void onSuccess(ResponBean<List<AdderssDetail>> detail);

    void onSuccessDetail(AdderssDetail data);

    void onSuccessDelete(List<AdderssDetail> detail, String money);
}
