/*
 * Extends the base callback with a single success case that carries a list of InquiryModel items.
 */
package com.ixbefen.kangxu.impl.minterface.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.InquiryModel;

import java.util.List;

public interface MyInquiryModelListener extends BaseCallBackListener {
    void onSuccessData(List<InquiryModel> data);
}
