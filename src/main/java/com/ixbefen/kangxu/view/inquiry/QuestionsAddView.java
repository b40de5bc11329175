/*
 * Screen contract for composing a question: the content text is read and set as a String, and an
 * image URL is read.
 */
package com.ixbefen.kangxu.view.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface QuestionsAddView extends BaseCallBackListener{
    String getEtContent();
    void setEtContent(String etContent);
    String getImgUrl();
}
