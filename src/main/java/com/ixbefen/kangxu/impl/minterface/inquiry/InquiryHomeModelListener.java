/*
 * Extends the base callback with two list results, DoctorModel entries and CategoryModel entries,
 * so that one listener can receive both kinds.
 */
package com.ixbefen.kangxu.impl.minterface.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.CategoryModel;
import com.ixbefen.kangxu.model.DoctorModel;

import java.util.List;

public interface InquiryHomeModelListener extends BaseCallBackListener {
    void onSuccessData(List<DoctorModel> data);
    void onSuccessCategory(List<CategoryModel> data);
}
