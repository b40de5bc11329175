/*
 * Shows a team screen with the same layout, presenter and view contract as the other team
 * activity: a header of avatar, name, grade and superior, plus doctor and user grids with counts.
 * onCreate sets up the layout and binds views and adapters in init, then creates the presenter,
 * passes it the launch intent and calls load. Grid taps, the reward row and the title bar's right
 * button go to the presenter. The bottom tabs are handled here, and the team tab closes the
 * screen.
 */
package com.ixbefen.kangxu.activity.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.GridTeamAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.MyTeamPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.view.reward.MyTeamView;
import com.ixbefen.kangxu.widget.CircleImageView;

/**
 * The same instance serves as the presenter's view and as the listener for the bottom tabs, and it
 * fills both constructor arguments.
 */
public class MyTeamDoctorAvtivity extends BaseActivity implements MyTeamView, View.OnClickListener {
    private CircleImageView img_avatar;
    private TextView tv_name, tv_grade, tv_superior, tv_doctor_count, tv_doc_more, tv_user_more, tv_user_count;
    private TextView tv_account, tv_order, tv_team;
    /**
     * Set after init, but listeners built in init only read it on a click, by which point onCreate
     * has assigned it.
     */
    private MyTeamPersenterImpl mPersenter;
    /**
     * Separate adapters keep doctor and user data apart. They are reached through getDoctorAdapter
     * and getUserAdapter.
     */
    private GridTeamAdapter doctorAdapter, userAdapter;
    private GridView grid_doctor, grid_user;
    private LinearLayout ll_doctor;
    private RelativeLayout rl_reward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        setLeft(0, R.mipmap.ic_exit_s);
        setTitleText("我的团队");
        setStatusBarColor();
        //初始化
        init();
        // Must come after init, since load can call the view setters and fill the adapters, and
        // these need bound views.
        mPersenter = new MyTeamPersenterImpl(this, this);
        // Runs before load so that the intent step happens first. The intent is read through
        // getIntentData.
        mPersenter.getIntent();
        mPersenter.load();
    }

    //初始化
    private void init() {
        img_avatar = (CircleImageView) findViewById(R.id.img_avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_superior = (TextView) findViewById(R.id.tv_superior);
        tv_doctor_count = (TextView) findViewById(R.id.tv_doctor_count);
        tv_doc_more = (TextView) findViewById(R.id.tv_doc_more);
        tv_user_more = (TextView) findViewById(R.id.tv_user_more);
        tv_user_count = (TextView) findViewById(R.id.tv_user_count);
        grid_doctor = (GridView) findViewById(R.id.grid_doctor);
        grid_user = (GridView) findViewById(R.id.grid_user);
        // The "more" links stay hidden, and both adapters get identical setIsAll and setIsReward
        // flags.
        tv_doc_more.setVisibility(View.GONE);
        tv_user_more.setVisibility(View.GONE);
        doctorAdapter = new GridTeamAdapter(this);
        doctorAdapter.setIsAll(true);
        doctorAdapter.setIsReward(true);
        grid_doctor.setAdapter(doctorAdapter);
        grid_doctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes only the grid position. Choosing the matching doctor entry is left to the
                // presenter.
                mPersenter.setonGridDoctorItemClick(position);
            }
        });
        userAdapter = new GridTeamAdapter(this);
        userAdapter.setIsAll(true);
        userAdapter.setIsReward(true);
        grid_user.setAdapter(userAdapter);
        grid_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPersenter.setonGridUserItemClick(position);
            }
        });
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_account.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        tv_team.setOnClickListener(this);
        ll_doctor = (LinearLayout) findViewById(R.id.ll_doctor);
        rl_reward = (RelativeLayout) findViewById(R.id.rl_reward);
        // Shares its action with the title bar's right button set in setRightView: both call
        // jumpActivity.
        rl_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.jumpActivity();
            }
        });
    }

    @Override
    public void setAvatar(String avatar) {
        ImageUtil.avatarImageNew(avatar, img_avatar, this);
    }

    @Override
    public void setName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void setGrade(String grade) {
        tv_grade.setText(grade);
    }

    @Override
    public void setSuperior(String superior) {
        tv_superior.setText(superior);
    }

    @Override
    public void setFDctorCount(String count) {
        tv_doctor_count.setText(count);
    }

    @Override
    public void setUserCount(String count) {
        tv_user_count.setText(count);
    }

    @Override
    public GridTeamAdapter getDoctorAdapter() {
        return doctorAdapter;
    }

    @Override
    public GridTeamAdapter getUserAdapter() {
        return userAdapter;
    }

    /**
     * Sets a fixed grid height equal to the sum of its rows, so every row is laid out together. It
     * returns early if the grid has no adapter.
     */
    @Override
    public void setGridViewHeight(GridView gridView) {
        //获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int column = gridView.getNumColumns();//gridView的列数
        int totalHeight = 0;
        //逐行累加每行第一项的高度
        for (int i = 0, len = listAdapter.getCount(); i < len; i = i + column) {
            // Measures one item per row by stepping i by the column count. For 5 items in 2
            // columns, i is 0, 2 and 4, giving three rows, and each row counts as the height of
            // its first item.
            View listItem = listAdapter.getView(i, null, gridView);
            // UNSPECIFIED specs from measure(0, 0) let the item report its full natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Reusing the current params and setting them again triggers a layout at the new height.
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    @Override
    public void jumpNewActivityImpl(Class cls, Bundle extras) {
        jumpNewActivity(cls, extras);
    }

    @Override
    public void setLlDoctorVisibility(int visibility) {
        // Expects a View visibility constant for the doctor section.
        ll_doctor.setVisibility(visibility);
    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    @Override
    public void setRightView(int rightView) {
        // Adds a right title-bar button with the given resource, whose click matches a tap on the
        // reward row.
        setRight(rightView, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.jumpActivity();
            }
        });
    }

    @Override
    public void setRlVisibility(int visibility) {
        rl_reward.setVisibility(visibility);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onShow(String msg) {
        // Presenter messages are shown through the base activity's tip.
        tip(msg);
    }

    @Override
    public void onClick(View v) {
        // Account and order open their screen and then finish this one. Team only finishes it.
        switch (v.getId()) {
            case R.id.tv_account:
                Bundle bundle = new Bundle();
                // MainActivity is started with the key "Cart" set to "count" in its extras.
                bundle.putString("Cart", "count");
                jumpNewActivity(MainActivity.class, bundle);
                finish();
                break;
            case R.id.tv_order:
                jumpNewActivity(MyRewardDetailActivity.class);
                finish();
                break;
            case R.id.tv_team:
                // Closes this screen, returning to the one below it on the back stack.
                finish();
                break;
            default:
                break;
        }
    }
}
