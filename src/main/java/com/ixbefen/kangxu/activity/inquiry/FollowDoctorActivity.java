/*
 * Shows the doctors the user follows as a vertical list. The activity styles the title, builds the
 * RecyclerView with an adapter that starts with null data, and then creates the presenter and
 * calls loadData. The presenter reaches the list through getAdapter, and item taps are sent back
 * to the presenter's jump, which can open screens through jumpNewActivityFD. Most other
 * FollowDoctorView methods are empty here or return null.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.FollowDoctorAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.FollowDoctorPersenterImpl;
import com.ixbefen.kangxu.view.inquiry.FollowDoctorView;

public class FollowDoctorActivity extends BaseActivity implements FollowDoctorView {
    private RecyclerView recyclerView;
    private FollowDoctorAdapter adapter;
    private FollowDoctorPersenterImpl mPersenter;

    /**
     * TextView.setLetterSpacing, used below, was added in API 21 (Lollipop).
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_doctor);
        setLeft(0, R.mipmap.ic_esc);
        setStatusBarColor();
        setTitleText("关注的医生");
        TextView textView = findViewById(R.id.tx_title_center);
        // The centre title is drawn in black at 18dip, with fake bold and a letter spacing of 0.09
        // em.
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.getPaint().setFakeBoldText(true);
        textView.setLetterSpacing((float) 0.09);
        // The adapter must exist before the presenter starts, so that getAdapter does not return
        // null.
        init();
        mPersenter = new FollowDoctorPersenterImpl(this, this);
        mPersenter.loadData();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        // The adapter starts with null data; its contents are supplied later.
        adapter = new FollowDoctorAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Only a plain item click does anything; the long-click, delete, update and check
        // callbacks are empty.
        adapter.setOnItemClickListener(new FollowDoctorAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(View v, int i) {

            }

            @Override
            public void onItemClick(View v, int i) {
                // Passes the clicked view and its adapter position to the presenter, which decides
                // where to go.
                mPersenter.jump(v, i);
            }

            @Override
            public void onItemDeleteClick(View v, int i) {

            }

            @Override
            public void onItemUpdateClick(View v, int i) {

            }

            @Override
            public void onCheckedChangeListener(View lv, int i, String isChecked) {

            }
        });
        recyclerView.setAdapter(adapter);
        // The animator set to null earlier is replaced with the default one once the adapter is
        // attached.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onShow(String error) {
        tip(error);
    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setId(String id) {

    }

    @Override
    public void setEditName(String editName) {

    }

    /**
     * These getters return null on this screen, so any caller must cope with null.
     */
    @Override
    public Intent getIntentData() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getEditName() {
        return null;
    }

    @Override
    public void setVisibilityTitle(int i) {

    }

    @Override
    public void setVisibilityTitleS(int i) {

    }

    @Override
    public FollowDoctorAdapter getAdapter() {
        return adapter;
    }

    /**
     * The varargs bundle array is passed unchanged to BaseActivity's jumpNewActivity.
     */
    @Override
    public void jumpNewActivityFD(Class cla, Bundle... bundle) {
        jumpNewActivity(cla, bundle);
    }
}
