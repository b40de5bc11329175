/*
 * Extends the base callback with one success case that delivers a list of QuestionsAnswersModel
 * entries.
 */
package com.ixbefen.kangxu.impl.minterface.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.QuestionsAnswersModel;

import java.util.List;

public interface QuestionsAnswersModelListener extends BaseCallBackListener {
    void onSuccessData(List<QuestionsAnswersModel> data);
}
