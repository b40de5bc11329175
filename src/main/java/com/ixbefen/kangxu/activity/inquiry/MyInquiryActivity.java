/*
 * Shows a vertical list under a styled title and passes row taps, by position, to a
 * MyInquiryPersenterImpl presenter. onCreate sets up the title bar, then init() builds the
 * RecyclerView and adapter. Only after that is the presenter created with this activity and
 * loadData() called, so getAdapter() already has an adapter to return. The presenter reaches back
 * through onShow for tips and through jumpNewActivityImpl for navigation; onError and onSuccess
 * are empty.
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
import com.ixbefen.kangxu.adapter.MyInquiryAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.MyInquiryPersenterImpl;
import com.ixbefen.kangxu.view.inquiry.MyInquiryView;

public class MyInquiryActivity extends BaseActivity implements MyInquiryView{
    private MyInquiryAdapter adapter;
    private MyInquiryPersenterImpl mPersenter;
    private RecyclerView recyclerView;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(
            @Nullable
                    Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiry);
        setLeft(0, R.mipmap.ic_esc);
        setStatusBarColor();
        setTitleText("我的问诊");
        TextView tx_title_center = (TextView) findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources().getColor(R.color.black));
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tx_title_center.getPaint().setFakeBoldText(true);
        tx_title_center.setLetterSpacing((float) 0.09);
        init();
        mPersenter = new MyInquiryPersenterImpl(this, this);
        mPersenter.loadData();
    }

    /**
     * 初始化数据
     */
    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Animation is disabled during setup and re-enabled with a DefaultItemAnimator once the
        // adapter is attached.
        recyclerView.setItemAnimator(null);
        // The adapter starts with null data, and nothing in this class fills it.
        adapter = new MyInquiryAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(
                new MyInquiryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position is all the presenter receives; the other four callbacks are
                        // empty.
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
    public void onShow(String info){
        tip(info);
    }
    @Override
    public MyInquiryAdapter getAdapter(){
        return adapter;
    }
    @Override
    public void jumpNewActivityImpl(Class clz,Bundle ...bundles){
        // The bundles array is passed on as received, so a call with no bundles passes an empty
        // array.
        jumpNewActivity(clz, bundles);
    }
    @Override
    public void onError(){

    }
    @Override
    public void onSuccess(){

    }
}
