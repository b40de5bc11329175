/*
 * Shows the contact information screen. It only inflates its layout and sets the back icon, title
 * and status bar color, with no behavior of its own.
 */
package com.ixbefen.kangxu.activity.account;

import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;

public class ContactPersonActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_person);
        setLeft(0,R.mipmap.ic_exit_s);
        setTitleText("联系人信息");
        setStatusBarColor();
    }
}
