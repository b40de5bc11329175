/*
 * Shows one user's reward orders. It picks whose orders to fetch, checks the chosen date range and
 * asks the model for the orders, then fills the tab counts, the order list and the commission
 * total. getIntent has to run before load, because load puts userid into the request body. The
 * model replies through the listener callbacks. onData keeps the reply in rewardModel, and
 * setTitleBg and onCLick later read it using the tab index held in type.
 */
package com.ixbefen.kangxu.persenter;

import android.content.Context;
import android.content.Intent;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.OrderActivity;
import com.ixbefen.kangxu.impl.mclass.reward.MyOrderRewarModelImpl;
import com.ixbefen.kangxu.impl.minterface.reward.MyOrderRewarModelListenter;
import com.ixbefen.kangxu.model.OrderAmountModel;
import com.ixbefen.kangxu.model.RewardModel;
import com.ixbefen.kangxu.util.Const;
import com.ixbefen.kangxu.util.SharedPredUtils;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.view.reward.MyRewardDetailView;
import com.ixbefen.kangxu.widget.RoleDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

public class MyRewardDetailPersenterImpl implements MyOrderRewarModelListenter {
    private MyRewardDetailView mView;
    private MyOrderRewarModelImpl mModel;
    private Context context;
    private String userid;
    /**
     * Last reply from the model. It is null before the first onData and whenever onData receives
     * null.
     */
    private RewardModel rewardModel;
    /**
     * Written only by setTitleBg. onCLick reads it to pick which list a clicked position refers
     * to.
     */
    private int type;//0 所有订单  1 已分成  2 未分成


    public MyRewardDetailPersenterImpl(Context context, MyRewardDetailView mView) {
        this.context = context;
        this.mView = mView;
        mModel = new MyOrderRewarModelImpl(this);
    }

    /**
     * 起始intent数据
     */
    public void getIntent() {
        // The "userid" extra wins when present. With no intent or no such extra, the logged-in
        // user's own custom_id is used, so every path sets userid.
        if (mView.getIntentData() != null) {
            this.userid = mView.getIntentData().getStringExtra("userid");
            if (this.userid == null) {
                this.userid = SharedPredUtils.GetUser(context).getCustom_id();
            }
        } else {
            this.userid = SharedPredUtils.GetUser(context).getCustom_id();
        }
    }

    public void load() {
        // timeCompare is true only when both dates parse and the end is earlier; then the request
        // is skipped and a message shown. A date that fails to parse gives false, so the request
        // still goes out.
        if (timeCompare(mView.getTv_start_time(), mView.getTv_end_time())) {
            mView.onShow("结束时间不能小于开始时间");
            return;
        }
        RoleDialog.show(context, R.string.pull_to_refresh_footer_refreshing_label, true);
        FormBody part = new FormBody.Builder()
                .add("userid", userid)
                .add("current_userid", SharedPredUtils.GetUser(context).getCustom_id())
                .add("status", "0")
                .add("isorder", "")
                .add("starttime", mView.getTv_start_time())
                .add("endtime", mView.getTv_end_time())
                .add("all", "")
                .build();
        // Sends a type 0 request to the endpoint constant plus StrUtil.GetEncryption()'s suffix.
        // userid says whose orders to fetch and current_userid says who is asking. The reply
        // arrives in onData.
        mModel.load(context, Const.REWARDORDER + StrUtil.GetEncryption(), part, 0);
    }

    /**
     * 对比日期
     * start 开始日期
     * end   结束日期
     */
    public boolean timeCompare(String start, String end) {
        boolean boo = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parses strictly as yyyy-MM-dd. Any exception leaves boo false.
            Date conformTime = format.parse(start);
            Date currentTime = format.parse(end);
            //毫秒ms
            long diff = currentTime.getTime() - conformTime.getTime();
            if (diff < 0) {
                boo = true;
            }
        } catch (Exception e) {
        }
        return boo;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onShow(String toast) {
        mView.onShow(toast);
    }

    @Override
    public void onData(RewardModel r) {
        this.rewardModel = r;
        // After every load the list shows all orders, under the 所有订单 tab.
        setTitleBg(0);
        // setTitleBg(0) runs before this check because it handles a null model itself, clearing
        // the list and showing a total of 0.
        if (this.rewardModel != null) {
            initData();
        } else {
            errorData();
        }

    }

    /**
     * position indexes the list that setTitleBg last gave the adapter for the current type; a load
     * goes through setTitleBg(0) too.
     */
    public void onCLick(int position) {
        // Type 2 maps a position into modelsamountno, type 1 into modelsamount, and any other
        // value into orderarr. These are the same lists setTitleBg gave the adapter.
        String orderno;
        if (type == 2) {
            orderno = rewardModel.getModelsamountno().get(position).getOrderno();
        } else if (type == 1) {
            orderno = rewardModel.getModelsamount().get(position).getOrderno();
        } else {
            orderno = rewardModel.getOrderarr().get(position).getOrderno();
        }
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("orderno", orderno);
        intent.putExtra("status", "reward");
        context.startActivity(intent);
    }

    /**
     * notifyDataSetInvalidated follows setData so the list view redraws from the new list. null is
     * passed when no reply is held.
     */
    private void initList(List<OrderAmountModel> data) {
        (mView).getAdapter().setData(data);
        (mView).getAdapter().notifyDataSetInvalidated();
    }

    /**
     * Tab counts treat a null list as 0. The total is the one setTitleBg wrote, to two decimals.
     */
    private void initData() {
        if (this.rewardModel.getOrderarr() != null) {
            (mView).setTv_all_order("所有订单" + "(" + this.rewardModel.getOrderarr().size() + ")");
        } else {
            (mView).setTv_all_order("所有订单" + "(0)");
        }
        if (this.rewardModel.getModelsamount() != null) {
            (mView).setTv_already("已分成" + "(" + this.rewardModel.getModelsamount().size() + ")");
        } else {
            (mView).setTv_already("已分成" + "(0)");
        }
        if (this.rewardModel.getModelsamountno() != null) {
            (mView).setTv_not("未分成" + "(" + this.rewardModel.getModelsamountno().size() + ")");
        } else {
            (mView).setTv_not("未分成" + "(0)");
        }
    }

    /**
     * Used when onData gets null. It shows a bare 0 total and zero counts on all three tabs.
     */
    private void errorData() {
        (mView).setTx_title_center("合计提成：¥" + 0);
        (mView).setTv_all_order("所有订单" + "(0)");
        (mView).setTv_already("已分成" + "(0)");
        (mView).setTv_not("未分成" + "(0)");
    }

    /**
     * 切换titlebg并刷新list
     *
     * @param type 0 所有订单  1 已分成  2 未分成
     */
    public void setTitleBg(int type) {
        // Stored first so that a later onCLick reads the same list this call shows.
        this.type = type;
        (mView).setTitleBg(type);
        //保留小数点后两位
        DecimalFormat df = new DecimalFormat("0.00");
        if (this.rewardModel != null) {
            if (type == 2) {
                initList(this.rewardModel.getModelsamountno());
                (mView).setTx_title_center("合计提成：¥" + df.format(totalAmount(this.rewardModel.getModelsamountno())));
            } else if (type == 1) {
                initList(this.rewardModel.getModelsamount());
                (mView).setTx_title_center("合计提成：¥" + df.format(totalAmount(this.rewardModel.getModelsamount())));
            } else {
                initList(this.rewardModel.getOrderarr());
                (mView).setTx_title_center("合计提成：¥" + df.format(totalAmount(this.rewardModel.getOrderarr())));
            }
        } else {
            // With no reply the list is cleared and the total shows as a bare 0, without two
            // decimals.
            initList(null);
            (mView).setTx_title_center("合计提成：¥" + 0);
        }

    }

    public double totalAmount(List<OrderAmountModel> models) {
        // Adds up getAmount over the list. A null or empty list gives 0.
        double amount = 0;
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                amount += models.get(i).getAmount();
            }
        }
        return amount;
    }
}
