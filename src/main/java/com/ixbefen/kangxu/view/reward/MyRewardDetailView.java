package com.ixbefen.kangxu.view.reward;

import android.content.Intent;

import com.ixbefen.kangxu.adapter.MyRewardDetailAdapter;
import com.ixbefen.kangxu.base.BaseCallBackListener;

/**
 * The reward detail screen: the orders of a period and their reward sums.
 */
public interface MyRewardDetailView extends BaseCallBackListener {
    void setTitleBg(int i);   //标题背景

    String getTv_start_time();   //开始时间

    String getTv_end_time();   //结束时间

    Intent getIntentData();

    MyRewardDetailAdapter getAdapter();

    void setTx_title_center(String zs);   //标题

    void setTv_all_order(String all);   //全部

    void setTv_already(String sett);   //已结算

    void setTv_not(String nott);   //未结算
}
