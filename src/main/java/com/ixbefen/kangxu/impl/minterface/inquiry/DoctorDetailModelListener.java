/*
 * Callback contract with three success cases beyond the base listener: a list of ArticleDetail
 * items, a plain string for the follow result, and a list of InquiryFeeModel entries.
 */
package com.ixbefen.kangxu.impl.minterface.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.model.InquiryFeeModel;

import java.util.List;

public interface DoctorDetailModelListener extends BaseCallBackListener {
    void onSuccessData(List<ArticleDetail> data);
    void onSuccessFollow(String data);
    void onSuccessFee(List<InquiryFeeModel> data);
}
