/*
 * Screen contract exposing two adapters and two navigation methods with identical signatures, plus
 * setters for an arrow image resource and an int visibility value.
 */
package com.ixbefen.kangxu.view.inquiry;

import android.os.Bundle;

import com.ixbefen.kangxu.adapter.GridMovingAdapter;
import com.ixbefen.kangxu.adapter.InquiryHomeAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface InquiryHomeView extends BaseCallBackListener {
    InquiryHomeAdapter getAdapter();
    GridMovingAdapter getGridMovingAdapter();
    /**
     * Same shape as jumpNewActivityImpl below: a target class and zero or more Bundles received as
     * an array.
     */
    void jumpNewActivityHome(Class clazz, Bundle... mBundle);
    void setImgArrow(int resr);
    void setLlAllVisibility(int isShow);
    void jumpNewActivityImpl(Class clazz, Bundle... mBundle);
}
