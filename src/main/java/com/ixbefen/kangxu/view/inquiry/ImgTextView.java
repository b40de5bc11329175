/*
 * Screen contract for an image and text page: the caller reads an image URL, content text and the
 * launching intent, and fills three text fields.
 */
package com.ixbefen.kangxu.view.inquiry;

import android.content.Intent;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface ImgTextView extends BaseCallBackListener{
    String getImgUrl();
    void setTv_title(String title);
    void setTv_name(String name);
    void setTv_specialty(String sp);
    Intent getIntentData();
    String getContent();
}
