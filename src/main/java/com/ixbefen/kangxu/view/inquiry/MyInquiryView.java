/*
 * Screen contract with an adapter getter and a navigation call taking a target class plus zero or
 * more Bundles.
 */
package com.ixbefen.kangxu.view.inquiry;

import android.os.Bundle;

import com.ixbefen.kangxu.adapter.MyInquiryAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface MyInquiryView extends BaseCallBackListener{
    MyInquiryAdapter getAdapter();
    void jumpNewActivityImpl(Class clazz, Bundle... mBundle);
}
