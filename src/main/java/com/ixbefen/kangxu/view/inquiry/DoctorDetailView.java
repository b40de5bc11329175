/*
 * Screen contract in which the caller pushes text, an image URL string and an int visibility
 * value, and reads back a doctor ID string.
 */
package com.ixbefen.kangxu.view.inquiry;

import com.ixbefen.kangxu.base.BaseCallBackListener;

public interface DoctorDetailView extends BaseCallBackListener{
    void setTv_follow(String gz);
    void setTitle(String title);
    String getDoctorID();
    void setImgContent(String imgurl);
    void setVisibility(int isshow);
}
