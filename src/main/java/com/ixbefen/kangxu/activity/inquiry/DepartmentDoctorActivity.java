/*
 * Lists the doctors for one department and searches them by name, backed by
 * FollowDoctorPersenterImpl. The "name" and "id" extras from the starting intent are stored and
 * the name becomes the title. loadCategory runs once at creation and again each time the
 * keyboard's search action fires. The presenter reads name, id and the search text, and can switch
 * the two title bars, through the FollowDoctorView methods. A tap on a doctor row goes to the
 * presenter's jump, which can open another screen through jumpNewActivityFD.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixbefen.kangxu.util.KeyBoardUtils;
import com.ixbefen.kangxu.view.inquiry.FollowDoctorView;
import com.example.consult.widget.SystemBarTintManager;

public class DepartmentDoctorActivity extends BaseActivity implements FollowDoctorView {
    private FollowDoctorAdapter adapter;
    private FollowDoctorPersenterImpl mPersenter;
    private RecyclerView recyclerView;
    /**
     * These start as "". getStringExtra returns null for a missing extra, though, so after
     * onCreate either field may be null.
     */
    private String name = "";
    private String id = "";
    private ImageView imv_title_left_one;
    private LinearLayout ll_title;
    private LinearLayout ll_title_s;
    private EditText edit_name;
    private ImageView edit_all_delete;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_doctor);
        setLeft(0, R.mipmap.ic_esc, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setStatusBarColor();
        // The title is cleared first and set to the department name once the intent has been read.
        setTitleText("");
        TextView tv_title_name = findViewById(R.id.tx_title_center);
        tv_title_name.setTextColor(getResources().getColor(R.color.black));
        //设置字体大小
        tv_title_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);//参数1设置dp为单位，参数2是字体大小
        TextPaint tp = tv_title_name.getPaint();
        tp.setFakeBoldText(true);
        tv_title_name.setLetterSpacing(0.09f);
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
        }
        setTitleText(name);
        // init must come before setStatusBarColors, because ll_title_s is looked up in init. If it
        // were still null, the padding step would be skipped.
        init();
        setStatusBarColors();
        // The presenter is created once the views exist. It reads the intent, then makes the first
        // load.
        mPersenter = new FollowDoctorPersenterImpl(this, this);
        mPersenter.getIntentData();
        mPersenter.loadCategory();
    }

    public void setStatusBarColors() {
        // From API 19 the status bar is made translucent. The alternate title bar is padded down
        // by the height from getStateBar3, so its content does not sit under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            if (ll_title_s != null) {
                ll_title_s.setPadding(0, getStateBar3(R.dimen.notification_bar_height), 0, 0);
                setTranslucentStatus(true);
            }
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // The tint is transparent, so the title bar's own background shows through the status bar.
        tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
    }

    private void init() {
        imv_title_left_one = findViewById(R.id.imv_title_left_one);
        imv_title_left_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        // The adapter starts with no data. The presenter fills it through getAdapter.
        adapter = new FollowDoctorAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(DepartmentDoctorActivity.this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new FollowDoctorAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Only a plain tap is handled. Long-press, delete, update and checked-change
                // events are ignored on this screen.
                mPersenter.jump(view, position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemDeleteClick(View view, int position) {

            }

            @Override
            public void onItemUpdateClick(View view, int position) {

            }

            @Override
            public void onCheckedChangeListener(View v, int position, String s) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ll_title = findViewById(R.id.ll_title);
        ll_title_s = findViewById(R.id.ll_title_s);
        edit_name = findViewById(R.id.edit_name);
        edit_all_delete = findViewById(R.id.edit_all_delete);
        edit_all_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text does not reload the list. The next search action does.
                edit_name.setText("");
            }
        });
        //搜索事件
        edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action reloads the list. The cursor is hidden and the keyboard
                // closed. Returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    edit_name.setCursorVisible(false);
                    mPersenter.loadCategory();
                    KeyBoardUtils.closeKeybord(edit_name, DepartmentDoctorActivity.this);
                }
                return false;
            }
        });
        edit_name.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The cursor reappears on touch down. Returning false lets the EditText still
                // handle the touch for focus and cursor placement.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    edit_name.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onShow(String message) {
        tip(message);
    }

    @Override
    public FollowDoctorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void jumpNewActivityFD(Class activityClass, Bundle... bundles) {
        jumpNewActivity(activityClass, bundles);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        // This updates only the stored field. The title set in onCreate keeps its old text.
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setVisibilityTitle(int visibility) {
        // visibility takes the View constants, such as VISIBLE or GONE.
        ll_title.setVisibility(visibility);
    }

    @Override
    public void setVisibilityTitleS(int visibility) {
        ll_title_s.setVisibility(visibility);
    }

    @Override
    public String getEditName() {
        // The search text is trimmed, so text made only of spaces reads as "".
        return edit_name.getText().toString().trim();
    }

    @Override
    public void setEditName(String name) {
        edit_name.setText(name);
    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }
}
