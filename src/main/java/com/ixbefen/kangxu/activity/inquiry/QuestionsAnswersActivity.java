/*
 * Lists items in a vertical RecyclerView and offers two ways to open QuestionsAddActivity: the
 * tv_qa view and the adapter's OnClickAddq callback. onCreate styles the title and runs init() to
 * build the list and listeners. It then creates a QuestionsAnswersPersenterImpl with this activity
 * and calls loadData(). Row taps go to mPersenter.jumpDetail with the tapped view and position,
 * and the presenter navigates through jumpNewActivityQA, which forwards to jumpNewActivity. onShow
 * shows a tip; onError and onSuccess are empty.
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
import com.ixbefen.kangxu.adapter.QuestionsAnswersAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.QuestionsAnswersPersenterImpl;
import com.ixbefen.kangxu.view.inquiry.QuestionsAnswersView;

public class QuestionsAnswersActivity extends BaseActivity implements QuestionsAnswersView{
    private QuestionsAnswersAdapter adapter;
    private QuestionsAnswersPersenterImpl mPersenter;
    private RecyclerView recyclerView;
    private TextView tv_qa;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(
            @Nullable
                    Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_answers);
        setLeft(0, R.mipmap.setting_close_normal);
        setStatusBarColor();
        setTitleText("精选问答");
        TextView tx_title_center = (TextView) findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources().getColor(R.color.black));
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tx_title_center.getPaint().setFakeBoldText(true);
        tx_title_center.setLetterSpacing((float) 0.09);
        init();
        // init() runs first, so the adapter exists when loadData() starts and can be fetched
        // through getAdapter().
        mPersenter = new QuestionsAnswersPersenterImpl(this, this);
        mPersenter.loadData();
    }

    /**
     * 初始化数据
     */
    private void init() {
        tv_qa = (TextView) findViewById(R.id.tv_qa);
        tv_qa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bundle is passed, and QuestionsAddActivity reads nothing from its intent.
                jumpNewActivity(QuestionsAddActivity.class);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Animations are off while the adapter is attached and are switched to a
        // DefaultItemAnimator as init()'s last step.
        recyclerView.setItemAnimator(null);
        adapter = new QuestionsAnswersAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(
                new QuestionsAnswersAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Unlike the other list screens, the tapped view is passed along with the
                        // position.
                        mPersenter.jumpDetail(view,position);
                    }

                    @Override
                    public void OnClickAddq(View view){
                        // Same target as tv_qa, reached from inside the list instead.
                        jumpNewActivity(QuestionsAddActivity.class);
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
    public QuestionsAnswersAdapter getAdapter() {
        return adapter;
    }
    @Override
    public void jumpNewActivityQA(Class clz,Bundle ...bundles){
        // Bundles pass through unchanged; no bundles means an empty array.
        jumpNewActivity(clz, bundles);
    }
    @Override
    public void onError(){

    }
    @Override
    public void onSuccess(){

    }
}
