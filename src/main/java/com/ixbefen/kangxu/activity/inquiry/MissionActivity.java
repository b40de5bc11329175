/*
 * Shows a vertical list for the doctor whose id arrives in the "doctorId" intent extra, and hands
 * row taps to a MissionImpl presenter. onCreate styles the title and stores the extra. It then
 * builds the list in init(), and only after that creates the presenter and calls loadData(), so
 * the adapter and the id already exist when getAdapter() and getDoctorId() are asked for them.
 * Feedback comes back through onShow, which shows a tip; onError and onSuccess do nothing here.
 */
package com.ixbefen.kangxu.activity.inquiry;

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
import com.ixbefen.kangxu.adapter.MissionAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.MissionImpl;
import com.ixbefen.kangxu.view.inquiry.MissionView;

public class MissionActivity extends BaseActivity implements MissionView{
    private MissionAdapter adapter;
    private MissionImpl mPersenter;
    private RecyclerView recyclerView;
    /**
     * Null when the starting intent has no "doctorId" extra; getDoctorId() returns it unchanged.
     */
    private String     doctorId;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(
            @Nullable
                    Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        setLeft(0, R.mipmap.setting_close_normal);
        setStatusBarColor();
        setTitleText("健康宣教");
        TextView tx_title_center = (TextView) findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources().getColor(R.color.black));
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tx_title_center.getPaint().setFakeBoldText(true);
        // Letter spacing is measured in ems, so 0.09 adds nine hundredths of the 18dp text size
        // between letters; the call needs API 21, matching the @RequiresApi(LOLLIPOP) on onCreate.
        tx_title_center.setLetterSpacing((float) 0.09);
        doctorId = getIntent().getStringExtra("doctorId");
        init();
        mPersenter = new MissionImpl(this, this);
        mPersenter.loadData();
    }

    /**
     * 初始化数据
     */
    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Item animation stays off while the adapter is attached and is switched to a
        // DefaultItemAnimator as the last step of init().
        recyclerView.setItemAnimator(null);
        adapter = new MissionAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(
                new MissionAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Only plain taps are forwarded, by adapter position; the long-press,
                        // check, update and delete callbacks below are left empty.
                        mPersenter.onItemClick(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }

                    @Override
                    public void onCheckedChangeListener(View view, int position, String name) {

                    }

                    @Override
                    public void onItemUpdateClick(View view, int position) {

                    }

                    @Override
                    public void onItemDeleteClick(View view, int position) {

                    }
                });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public MissionAdapter getAdapter(){
        return adapter;
    }
    @Override
    public void jumpNewActivityView(Class clz,Bundle ...bundles){
        jumpNewActivity(clz, bundles);
    }
    @Override
    public String getDoctorId(){
        return doctorId;
    }
    @Override
    public void onShow(String info){
        tip(info);
    }
    @Override
    public void onError(){
    }
    @Override
    public void onSuccess(){

    }
}
