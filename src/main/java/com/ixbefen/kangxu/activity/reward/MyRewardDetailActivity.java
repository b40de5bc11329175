/*
 * Reward order list screen split between this view and MyRewardDetailPersenterImpl. The activity
 * builds the views and forwards taps, while the presenter reads the launching intent, fills the
 * shared adapter and calls back through the MyRewardDetailView methods to set the tab texts, the
 * title and the tab highlight. The date range starts as one month ago through today. Either end
 * can be changed in a date picker opened directly or from a bottom popup, and the search icon
 * reloads with the current range.
 */
package com.ixbefen.kangxu.activity.reward;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.MyRewardDetailAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.MyRewardDetailPersenterImpl;
import com.ixbefen.kangxu.view.reward.MyRewardDetailView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyRewardDetailActivity extends BaseActivity implements View.OnClickListener, MyRewardDetailView{

    private TextView tx_title_center;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_all_order;
    private TextView tv_already;
    private TextView tv_not;
    private TextView tv_ao_line;
    private TextView tv_already_line;
    private TextView tv_not_line;
    private ImageView imv_ss;
    private ListView list_view;

    private MyRewardDetailPersenterImpl mPersenter;
    private MyRewardDetailAdapter adapter;
    private ImageView imv_title_right;

    /**
     * Only the latest popup is kept; showwindow dismisses the previous one before building a new
     * one.
     */
    private PopupWindow popupWindow;

    private TextView tv_account;
    private TextView tv_order;
    private TextView tv_team;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rewarddetail);
        setLeft(0,R.mipmap.ic_exit_s);
        setStatusBarColor();
        init();
        // Created after init so the views and adapter reached through the view callbacks already
        // exist; the presenter's getIntent runs before the first load.
        mPersenter = new MyRewardDetailPersenterImpl(this,this);
        mPersenter.getIntent();
        mPersenter.load();
    }

    private void init(){
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tx_title_center = (TextView) findViewById(R.id.tx_title_center);
        tv_all_order = (TextView) findViewById(R.id.tv_all_order);
        tv_already = (TextView) findViewById(R.id.tv_already);
        tv_not = (TextView) findViewById(R.id.tv_not);
        tv_ao_line = (TextView) findViewById(R.id.tv_ao_line);
        tv_already_line = (TextView) findViewById(R.id.tv_already_line);
        tv_not_line = (TextView) findViewById(R.id.tv_not_line);
        tv_all_order.setOnClickListener(this);
        tv_already.setOnClickListener(this);
        tv_not.setOnClickListener(this);

        imv_title_right = (ImageView) findViewById(R.id.imv_title_right);
        imv_title_right.setOnClickListener(this);

        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_team = (TextView) findViewById(R.id.tv_team);
        tv_account.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        tv_team.setOnClickListener(this);

        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        // Default range: the same day one calendar month back, through today, both as yyyy-MM-dd,
        // which the presenter reads back through the two getters.
        tv_start_time.setText(getMonthAgo());
        tv_end_time.setText(getTime());


        imv_ss = (ImageView) findViewById(R.id.imv_ss);
        imv_ss.setOnClickListener(this);
        list_view = (ListView) findViewById(R.id.list_view);

        adapter = new MyRewardDetailAdapter(this);
        list_view.setAdapter(adapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps are handed to the presenter by list position only.
                mPersenter.onCLick(position);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imv_ss:
                // Reloads with whatever the two date fields hold now; picking a date alone does
                // not reload.
                mPersenter.load();
                break;
            case R.id.imv_title_right:
                showwindow();

                break;
            // Returns to MainActivity with "Cart" = "count" and closes this screen.
            case R.id.tv_account:
                Bundle bundle = new Bundle();
                bundle.putString("Cart","count");
                jumpNewActivity(MainActivity.class,bundle);
                finish();
                break;

            case R.id.tv_all_order:
                // Tab indexes: 0 all orders, 1 the "already" tab, 2 the "not" tab; the presenter
                // decides what to do and calls back setTitleBg.
                mPersenter.setTitleBg(0);
                break;
            case R.id.tv_already:
                mPersenter.setTitleBg(1);
                break;
            case R.id.tv_not:
                mPersenter.setTitleBg(2);
                break;

            // Unlike the reward home screen, going to the team list from here closes this screen.
            case R.id.tv_team:
                jumpNewActivity(MyTeamAvtivity.class);
                finish();
                break;
            case R.id.tv_start_time:
                showDateAndTime(tv_start_time,"开始时间");
                break;
            case R.id.tv_end_time:
                showDateAndTime(tv_end_time,"结束时间");
                break;
            default:

                break;
        }
    }

    @Override
    public void setTitleBg(int i) {
        if (i==2){
            tv_all_order.setTextColor(getResources().getColor(R.color.red_side_left));
            tv_ao_line.setBackgroundResource(R.color.white);
            tv_already.setTextColor(getResources().getColor(R.color.red_side_left));
            tv_already_line.setBackgroundResource(R.color.white);
            tv_not.setTextColor(getResources().getColor(R.color.bg_title));
            tv_not_line.setBackgroundResource(R.color.bg_title);
        }else if(i==1){
            tv_all_order.setTextColor(getResources().getColor(R.color.red_side_left));
            tv_ao_line.setBackgroundResource(R.color.white);
            tv_already.setTextColor(getResources().getColor(R.color.bg_title));
            tv_already_line.setBackgroundResource(R.color.bg_title);
            tv_not.setTextColor(getResources().getColor(R.color.red_side_left));
            tv_not_line.setBackgroundResource(R.color.white);
        }else{
            tv_all_order.setTextColor(getResources().getColor(R.color.bg_title));
            tv_ao_line.setBackgroundResource(R.color.bg_title);
            tv_already.setTextColor(getResources().getColor(R.color.red_side_left));
            tv_already_line.setBackgroundResource(R.color.white);
            tv_not.setTextColor(getResources().getColor(R.color.red_side_left));
            tv_not_line.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public String getTv_start_time() {
        // Both getters return the trimmed field text, which holds dates in yyyy-MM-dd form as
        // written by init or the picker.
        return tv_start_time.getText().toString().trim();
    }

    @Override
    public String getTv_end_time() {
        return tv_end_time.getText().toString().trim();
    }

    @Override
    public Intent getIntentData() {
        // Exposes this activity's launching intent to the presenter through the view interface.
        return getIntent();
    }

    @Override
    public MyRewardDetailAdapter getAdapter() {
        return adapter;
    }


    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void setTx_title_center(String zs) {
        // Characters from index 5 to the end turn orange, so a 9-character string keeps characters
        // 0–4 in the default colour and colours 5–8; a string shorter than 5 characters makes
        // setSpan throw.
        SpannableString styledText = new SpannableString(zs);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#F9781A")), 5, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tx_title_center.setText(styledText);
    }

    @Override
    public void setTv_all_order(String all) {
        tv_all_order.setText(all);
    }

    @Override
    public void setTv_already(String sett) {
        tv_already.setText(sett);
    }

    @Override
    public void setTv_not(String nott) {
        tv_not.setText(nott);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }

    /**
     * Dismisses the current popup if it is showing; does nothing before the first popup has been
     * built.
     */
    public void isShowHide() {
        if(popupWindow!=null){
            popupWindow.setFocusable(true);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Builds a new full-screen, focusable popup from bg_reward_time each time. Its two options
     * dismiss the popup and open the picker for the start or end field.
     */
    public void showwindow() {
        isShowHide();

        View contentView = LayoutInflater.from(this).inflate(R.layout.bg_reward_time, null);
        //声明一个弹出框
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        //使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        popupWindow.setFocusable(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击菜单以外其他地方弹出框消失
        LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.parent);
        // The root layout fills the screen, so a tap anywhere outside the option views lands here
        // and closes the popup.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView txt_start_time = (TextView) contentView.findViewById(R.id.txt_start_time);
        txt_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                showDateAndTime(tv_start_time, "开始时间");
            }
        });
        TextView txt_end_time = (TextView) contentView.findViewById(R.id.txt_end_time);
        txt_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                showDateAndTime(tv_end_time, "结束时间");
            }
        });
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Slides in at the bottom with the PopupWindowAnimation style; at MATCH_PARENT size it
        // covers the whole window.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Today's date as yyyy-MM-dd in the device's default time zone.
     */
    public String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // new Date()为获取当前系统时间
        String date = format.format(new Date(System.currentTimeMillis()));
        return date;
    }

    //一个月前的日期
    public String getMonthAgo(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);

        cal.add(Calendar.MONTH, -1);//月份减一
        // Calendar clamps the day when the earlier month is shorter, e.g. day 31 going back into a
        // 30-day month becomes day 30.
        String dayAgo =sdf.format(cal.getTime());
        return dayAgo;
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the defaults, so picked and default dates reach the
     * presenter in one format.
     */
    public String getTimeByDateYMD(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * The picker shows year, month and day only and always opens at the current date, not at the
     * field's value. On selection it writes the formatted date into the given TextView. No check
     * keeps the start before the end.
     */
    public void showDateAndTime(final TextView tv,String mTitle){

        Calendar selectedDate = Calendar.getInstance();
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(MyRewardDetailActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv.setText(getTimeByDateYMD(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false,false})
                .setContentSize(21)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.BLUE)
                .setTextColorCenter(Color.BLUE)//设置选中项的颜色
                .setTextColorOut(Color.BLACK)
                .setTitleColor(Color.BLUE)
                .setTitleText(mTitle)
                .setDate(selectedDate)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setDecorView(null)
                .build();
        pvTime.show();
    }
}
