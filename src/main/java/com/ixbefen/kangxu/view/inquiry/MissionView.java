/*
 * Screen contract supplying a list adapter and a doctor ID string, and accepting navigation
 * requests with a target class and zero or more Bundles.
 */
package com.ixbefen.kangxu.view.inquiry;

import android.os.Bundle;

import com.ixbefen.kangxu.adapter.MissionAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface MissionView extends BaseCallBackListener{
    MissionAdapter getAdapter();
    void jumpNewActivityView(Class clazz, Bundle... mBundle);
    String getDoctorId();
}
