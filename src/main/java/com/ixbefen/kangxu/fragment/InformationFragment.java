/*
 * Shows the messages screen in one of two states, chosen by the login flag read from
 * SharedPredUtils: when logged in it shows the content container, and when logged out it shows a
 * title and a login link that opens LoginActivity. The fragment registers with EventBus and
 * re-checks the flag on the main thread whenever a UserInformationDate event is posted, so the
 * screen follows login changes while it is alive.
 */
package com.ixbefen.kangxu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mobileim.YWIMKit;
import com.ixbefen.kangxu.App;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.model.UserInformationDate;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的消息
 */

public class InformationFragment extends BaseFragment {
    private FrameLayout fragment_content;
    private TextView txt_title, txt_login;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        setStatusBarColor(ll_title);
        fragment_content = (FrameLayout) view.findViewById(R.id.id_fragment_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_login = (TextView) view.findViewById(R.id.txt_login);
        txt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpNewActivity(LoginActivity.class);
            }
        });
        YWIMKit mIMKit = App.mIMKit;
        // onCreateView can run again for the same instance while unregistering only happens in
        // onDestroy, so the check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isLogin();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The two branches are exact opposites: the content is visible with title and login hidden, or
     * the reverse.
     */
    private void isLogin() {
        if (SharedPredUtils.getIsLogin(getActivity())) {
            txt_title.setVisibility(View.GONE);
            txt_login.setVisibility(View.GONE);
            fragment_content.setVisibility(View.VISIBLE);
        } else {
            fragment_content.setVisibility(View.GONE);
            txt_login.setVisibility(View.VISIBLE);
            txt_title.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInformationDate date) {
        // The event's content is not read; its arrival only triggers a fresh read of the stored
        // login flag.
        isLogin();
        YWIMKit mIMKit = App.mIMKit;


    }
}
