/*
 * Screen contract giving the caller a QuestionsAnswersAdapter and a navigation method that takes a
 * target class and zero or more Bundles.
 */
package com.ixbefen.kangxu.view.inquiry;

import android.os.Bundle;

import com.ixbefen.kangxu.adapter.QuestionsAnswersAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface QuestionsAnswersView extends BaseCallBackListener{
    QuestionsAnswersAdapter getAdapter();
    void jumpNewActivityQA(Class clazz, Bundle... mBundle);
}
