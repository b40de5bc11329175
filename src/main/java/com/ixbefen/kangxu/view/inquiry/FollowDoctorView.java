/*
 * Screen contract holding three String getter and setter pairs (name, id, edit name) beside an
 * adapter, the launching intent and two int visibility setters. It also inherits
 * BaseCallBackListener.
 */
package com.ixbefen.kangxu.view.inquiry;

import android.content.Intent;
import android.os.Bundle;

import com.ixbefen.kangxu.adapter.FollowDoctorAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface FollowDoctorView extends  BaseCallBackListener{
    FollowDoctorAdapter getAdapter();
    Intent getIntentData();
    /**
     * Varargs lets callers pass no Bundle, one or several, and the implementation receives them as
     * a possibly empty array.
     */
    void jumpNewActivityFD(Class clazz, Bundle... mBundle);
    String getName();
    void setName(String name);
    String getId();
    void setId(String id);
    void setVisibilityTitle(int isShow);
    void setVisibilityTitleS(int isShow);
    String getEditName();
    void setEditName(String editName);
}
