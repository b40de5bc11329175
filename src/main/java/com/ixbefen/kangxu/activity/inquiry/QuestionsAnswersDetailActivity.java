/*
 * Shows one question with its author, two renderings of its creation time and a vertical list of
 * replies. All of them come from a QuestionsAnswersModel passed as the Serializable "data" intent
 * extra. onCreate sets a placeholder title, reads the extra, builds the views and adapter in
 * init() and fills them in initData(); no presenter is involved. When the extra is missing,
 * nothing is filled and the placeholder title stays.
 */
package com.ixbefen.kangxu.activity.inquiry;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.QuestionsAnswersDetailAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.model.QuestionsAnswersModel;
import com.ixbefen.kangxu.util.DataUtil;

public class QuestionsAnswersDetailActivity extends BaseActivity {
    private TextView                        tv_user_name;
    private QuestionsAnswersDetailAdapter adapter;
    private RecyclerView recyclerView;
    private QuestionsAnswersModel qaData;
    private TextView              tv_content;
    private TextView              tv_time,tv_create_time;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(
            @Nullable
                    Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions_answers_detail);
        setLeft(0, R.mipmap.ic_finish);
        setStatusBarColor();
        // Placeholder that initData() replaces with the question text whenever qaData is present.
        setLeftTitleText("喉咙疼怎么办？");
        LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_title.setBackgroundColor(getResources().getColor(R.color.e9_line));
        // getSerializableExtra gives null when the extra is absent, and initData() then shows
        // nothing; an extra of another type fails this cast with a ClassCastException.
        qaData = (QuestionsAnswersModel) getIntent().getSerializableExtra("data");
        init();
        initData();
    }

    /**
     * 初始化数据
     */
    private void init() {
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(null);
        adapter = new QuestionsAnswersDetailAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Every callback is empty, so tapping or long-pressing a reply does nothing.
        adapter.setOnItemClickListener(
                new QuestionsAnswersDetailAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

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

    private void initData(){
        if (qaData != null){
            tv_content.setText(qaData.getQuestion());
            // The question appears twice, in the body and as the left-hand title.
            setLeftTitleText(qaData.getQuestion());
            // Without a custom object, the user name is left unset.
            if (qaData.getCustom() != null){
                tv_user_name.setText(qaData.getCustom().getNickname());
            }
            // Appending "" turns the create time into a String; timeStamp2Date gets it unchanged,
            // with the yyyy-MM-dd pattern.
            tv_create_time.setText("发表于："+DataUtil.timeStamp2Date(qaData.getCreate_time()+"","yyyy-MM-dd"));
            // getStandardDate instead gets the digits with "000" appended, which as a number is
            // the value times 1000 (5 becomes "5000"), so the two DataUtil calls receive values a
            // factor of 1000 apart.
            tv_time.setText(DataUtil.getStandardDate(qaData.getCreate_time()+"000"));
            if (qaData.getReplyinquiryqa() != null){
                // Replies are set only when the list is non-null, and notifyDataSetChanged() then
                // makes the RecyclerView rebind every row with the new data.
                adapter.setData(qaData.getReplyinquiryqa());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
