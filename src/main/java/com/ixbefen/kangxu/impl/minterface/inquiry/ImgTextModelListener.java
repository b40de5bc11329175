/*
 * Extends the base callback with two single-object success cases, a TrueinfosModel and an
 * InquiryModel, each reported through its own method.
 */
package com.ixbefen.kangxu.impl.minterface.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.model.TrueinfosModel;

public interface ImgTextModelListener extends BaseCallBackListener {
    void onSuccessTrueinfos(TrueinfosModel data);
    void onSuccessDoctor(InquiryModel data);
}
