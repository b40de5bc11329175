/*
 * Callbacks a team screen implements so other code can fill its header: avatar, name, grade and
 * superior. The same code fills the doctor and user counts and their two grid adapters, opens
 * pages with extras, and shows or hides the doctor section, the right view and a layout.
 */
package com.ixbefen.kangxu.view.reward;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.ixbefen.kangxu.adapter.GridTeamAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

/**
 * The team screens (users and doctors under the user).
 */
public interface MyTeamView extends BaseCallBackListener {
    void setAvatar(String avatar);   //头像

    void setName(String name);   //昵称

    void setGrade(String grade);   //等级

    void setSuperior(String superior);   //上级

    void setFDctorCount(String count);   //医生人数

    void setUserCount(String count);   //用户人数

    GridTeamAdapter getDoctorAdapter();

    GridTeamAdapter getUserAdapter();

    void setGridViewHeight(GridView gridView);

    void jumpNewActivityImpl(Class cls, Bundle extras);   //跳转 页面

    void setLlDoctorVisibility(int visibility);

    Intent getIntentData();

    void setRightView(int rightView);

    void setRlVisibility(int visibility);
}
