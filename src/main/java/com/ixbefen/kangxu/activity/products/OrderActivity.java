/*
 * Shows one order's details and lets the user pay for it or cancel it. An OrderPersenterImpl is
 * built with this activity as its OrderView: it reads the launching intent through getIntentData,
 * and the OrderView setters below only write into views, so the order data comes from the
 * presenter. A java.util.Timer counts down on a background thread and posts to two main-thread
 * handlers that update the countdown text and, at zero, expire the order. The pay button checks
 * stock and prescription state, then opens a bottom payment sheet or a prescription prompt.
 * onRestart asks the presenter to load again, so returning to this screen refreshes it.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.consultation.ConsultationNewActivity;
import com.ixbefen.kangxu.adapter.OrderAdapter;
import com.ixbefen.kangxu.adapter.PSAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.OrderPersenterImpl;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.view.product.OrderView;
import com.ixbefen.kangxu.widget.MoneyView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each OrderView setter writes straight into a view bound in initView, so none of them may be
 * called before onCreate has run initView.
 */
public class OrderActivity extends BaseActivity implements OrderView {
    private TextView txt_order_no;
    private TextView txt_time;
    private TextView txt_status;
    private TextView tv_receiver;
    private TextView tv_tel;
    private TextView tv_address;
    private TextView txt_logist_price;
    private TextView txt_amount;
    private TextView txt_coupon_amount;
    private TextView txt_cjsj;
    private ListView listView;
    private TextView txt_type;
    private MoneyView mv_amount;
    private TextView txt_goods_amount;//商品数量

    private TextView txt_cancel;
    private OrderPersenterImpl mPersenter;
    private OrderAdapter adapter;
    private PopupWindow mPopupWindow;
    private PopupWindow mPopupWindowPass;
    private PopupWindow mPopupWindowNickname;
    private ImageView rb_online_ali;
    private ImageView rb_online_weixin;
    private ImageView rb_online_yue;
    private TextView txt_status_time;//倒计时
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Countdown steps left; startTime overwrites it, and each timer tick decrements it on the
     * timer thread.
     */
    private int count = 6;
    /**
     * Created with the no-argument constructor, so it is tied to the thread that constructs the
     * activity, the main thread; this lets the timer thread touch views through it. It runs once,
     * when the countdown ends: it clears the countdown line, shows the expiry status and hides the
     * pay button.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            txt_status_time.setText("");
            txt_status.setText("订单已超过15分钟，请重新下单");
            setTypeVisibility(View.GONE);
            super.handleMessage(msg);
        }
    };
    /**
     * Sent on every tick, before the decrement in the same tick, to redraw the remaining time from
     * the shared count field as minutes and seconds via DataUtil.
     */
    public Handler mHandlertime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            txt_status_time.setText("剩余 " + DataUtil.getMinutes(count) + "分" + DataUtil.getMiao(count) + "秒交易自动关闭");
            super.handleMessage(msg);
        }
    };


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_order);

        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("订单详情");
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        // initView must come before the presenter is created and asked to load, so the view fields
        // are already bound when any setter is called.
        initView();
        this.mPersenter = new OrderPersenterImpl(OrderActivity.this, this);
        this.mPersenter.getIntent();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        this.tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        this.tv_tel = (TextView) findViewById(R.id.tv_tel);
        this.tv_address = (TextView) findViewById(R.id.tv_address);

        this.txt_order_no = (TextView) findViewById(R.id.txt_order_no);
        this.txt_time = (TextView) findViewById(R.id.txt_time);
        this.txt_status = (TextView) findViewById(R.id.txt_status);
        this.txt_logist_price = (TextView) findViewById(R.id.txt_logist_price);
        this.txt_amount = (TextView) findViewById(R.id.txt_amount);
        this.txt_coupon_amount = (TextView) findViewById(R.id.txt_coupon_amount);

        this.txt_type = (TextView) findViewById(R.id.txt_type);
        // For an item in stock, a prescription item (isRxd) may only be paid once its prescription
        // has been generated; otherwise a tip is shown and the prescription prompt opens, anchored
        // to the tapped button. Items without a prescription requirement go straight to the
        // payment sheet. With no stock, only the tip appears.
        this.txt_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPersenter.isStock()) {
                    if (mPersenter.isRxd()) {
                        if (mPersenter.isGeneraterxd()) {
                            showwindow();
                        } else {
                            tip("还未开处方，请先去开处方单");
                            showPopWindowMore(v, mPersenter.getOrderno());
                        }
                    } else {
                        showwindow();
                    }
                } else {
                    tip("库存为零，暂无法购买！");
                }
            }
        });
        this.listView = (ListView) findViewById(R.id.list_view);
        this.adapter = new OrderAdapter(this);
        this.listView.setAdapter(this.adapter);
        // Sized here from the adapter as it stands; the same resize is exposed through OrderView
        // so it can be repeated once the list has rows.
        setListViewHeight();
        this.mv_amount = (MoneyView) findViewById(R.id.mv_amount);
        this.txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        this.txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View v) {
                // Cancelling goes through the presenter, which can show the confirmation sheet
                // through the OrderView method showPopWindowNickname.
                mPersenter.Cancelorder();

            }
        });
        this.txt_goods_amount = (TextView) findViewById(R.id.txt_goods_amount);//商品数量

        TextView tx_title_center = findViewById(R.id.tx_title_center);
        tx_title_center.setTextColor(getResources().getColor(R.color.black));
        tx_title_center.getPaint();
        tx_title_center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Letter spacing of 0.06 em; setLetterSpacing needs API 21, hence the LOLLIPOP requirement
        // on this method and onCreate.
        tx_title_center.setLetterSpacing(0.06f);
        txt_status_time = (TextView) findViewById(R.id.txt_status_time);
    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void setTxtorderno(String txtorderno) {
        this.txt_order_no.setText(txtorderno);
    }

    @Override
    public void setTxtTime(String txttime) {
        this.txt_time.setText(txttime);
    }

    @Override
    public void setTxtStatus(String txtstatus) {
        this.txt_status.setText(txtstatus);
    }

    @Override
    public void setTv_receiver(String tv_receivers) {
        this.tv_receiver.setText(tv_receivers);
    }

    @Override
    public void setTv_tel(String tv_tels) {
        this.tv_tel.setText(tv_tels);
    }

    @Override
    public void setTv_address(String tv_addresss) {
        this.tv_address.setText(tv_addresss);
    }

    @Override
    public void setTxt_logist_price(String txt_logist_prices) {
        this.txt_logist_price.setText(txt_logist_prices);
    }

    @Override
    public void setTxt_amount(String txt_amounts) {
        this.txt_amount.setText(txt_amounts);
        // The total is shown twice, as plain text and in the MoneyView.
        this.mv_amount.setMoneyText(txt_amounts);
    }

    @Override
    public void setTxt_coupon_amount(String txt_coupon_amounts) {
        this.txt_coupon_amount.setText(txt_coupon_amounts);
    }

    @Override
    public void setTxt_cjsj(String txt_cjsjs) {
        this.txt_cjsj.setText(txt_cjsjs);
    }

    @Override
    public void setListViewHeight() {
        setListViewHeightBasedOnChildren(this.listView);
    }

    @Override
    public void setTypeVisibility(int visibility) {
        this.txt_type.setVisibility(visibility);
    }

    @Override
    public void setTxt_cancelVisibility(int visibility) {
        this.txt_cancel.setVisibility(visibility);
    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    @Override
    public OrderAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void endActivity() {
        finish();
    }

    @Override
    public void setGoodsAmount(String goodsamount) {
        this.txt_goods_amount.setText(goodsamount);
    }

    @Override
    public void setTxt_cancel(String text) {
        this.txt_cancel.setText(text);
    }

    /**
     * Starts the order countdown from the given count. The first tick runs at once and later ones
     * every 1100 ms, so each step lasts 1.1 seconds. Example: count 3 gives ticks at 0, 1100 and
     * 2200 ms, leaving count at 2, 1 and 0; the third tick cancels the timer and sends the expiry
     * message.
     */
    @Override
    public void startTime(int count) {
        this.count = count;
        this.mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandlertime.sendMessage(new Message());
                OrderActivity.this.count = OrderActivity.this.count - 1;
                System.out.println("---> count=" + OrderActivity.this.count);
                // Any count at or below zero ends the countdown, so a starting count of 0 expires
                // on the first tick.
                if (OrderActivity.this.count == 0 || OrderActivity.this.count < 0) {
                    mTimer.cancel();
                    mHandler.sendMessage(new Message());
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1100);//计时器
    }

    /**
     * Created lazily by showwindow and reused by later openings, so getPSAdapter returns null
     * until the sheet has been opened once.
     */
    private PSAdapter myAdapter;
    private ListView lv_my_radio_button;

    @Override
    public PSAdapter getPSAdapter() {
        return myAdapter;
    }

    @Override
    public void jumpNewActivityView(Class cls, Bundle bundle) {
        this.jumpNewActivity(cls, bundle);
    }


    /**
     * 返回界面  更新数据接口
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPersenter != null) {
            mPersenter.getIntent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is gone, so the timer thread does not keep posting
        // to its handlers.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Full-screen popup with WeChat and Alipay buttons that call the matching presenter payment
     * method; tapping the background layout dismisses it. It is positioned from the anchor view's
     * on-screen coordinates.
     */
    private void showPopWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_paylist, null);
        mPopupWindowPass = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置按钮的点击事件
        mPopupWindowPass.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        TextView txt_wx, txt_al;
        txt_wx = (TextView) contentView.findViewById(R.id.txt_wx);
        txt_al = (TextView) contentView.findViewById(R.id.txt_al);
        txt_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.weixinpay();
            }
        });

        txt_al.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.alipay();
            }
        });
        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowPass.dismiss();
            }
        });
        mPopupWindowPass.showAtLocation(view, Gravity.NO_GRAVITY, x, y + mPopupWindowPass.getHeight());
        mPopupWindowPass.showAsDropDown(view);
    }

    private PopupWindow popupWindow;

    /**
     * 隐藏弹窗
     */
    public void isShowHide() {
        if (popupWindow != null) {
            popupWindow.setFocusable(true);
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Builds the bottom payment sheet. The PSAdapter is attached before mPersenter.setData runs,
     * and tapping a row passes the position to both the adapter and the presenter. The pay button
     * dismisses the sheet before mPersenter.payList starts payment.
     */
    public void showwindow() {
        isShowHide();
        View view = LayoutInflater.from(this).inflate(R.layout.bg_window_pay_new, null);
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable((true));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        lv_my_radio_button = (ListView) view.findViewById(R.id.lv_button);
        // One PSAdapter instance backs every opening of the sheet.
        if (myAdapter == null) {
            myAdapter = new PSAdapter(OrderActivity.this);
        }
        lv_my_radio_button.setAdapter(myAdapter);//支付方式
        mPersenter.setData();
        lv_my_radio_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myAdapter.changeSelected(position);
                mPersenter.changeSelected(position);
            }
        });

        TextView txt_pay = (TextView) view.findViewById(R.id.txt_pay);
        txt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mPersenter.payList();
            }
        });
        TextPaint title_pay = txt_pay.getPaint();
        // Pay and title texts are drawn with fake bold through their paints.
        title_pay.setFakeBoldText(true);
        TextView txt_pay_title = (TextView) view.findViewById(R.id.txt_pay_title);
        TextPaint paint = txt_pay_title.getPaint();
        paint.setFakeBoldText(true);

        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // txt_type only supplies the window token; the sheet sits at the bottom, centred
        // horizontally, with the slide style.
        popupWindow.showAtLocation(txt_type, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Confirmation sheet for cancelling, with the given text as its title. It ignores the view
     * argument and always anchors to the page's cancel button. Confirming calls mPersenter.cancel
     * and closes the sheet; the cancel button and the background only close it.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showPopWindowNickname(View view,String text) {
        View view1 = txt_cancel;

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(OrderActivity.this).inflate(R.layout.popupwindow_layout, null);
        mPopupWindowNickname = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置按钮的点击事件
        mPopupWindowNickname.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view1.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        TextView txt_title = (TextView) contentView.findViewById(R.id.txt_title);
        txt_title.setText(text);
        txt_title.setTypeface(null);
        // getColor(int) on a Context needs API 23, hence the M requirement on this method.
        txt_title.setTextColor(getColor(R.color.black));
        // Local views shadow the activity's txt_cancel field and refer to the popup's own buttons.
        TextView txt_cancel = (TextView) contentView.findViewById(R.id.txt_cancel);
        TextView txt_sure = (TextView) contentView.findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调接口
                mPersenter.cancel();
                mPopupWindowNickname.dismiss();
            }
        });
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowNickname.dismiss();
            }
        });
        mPopupWindowNickname.showAtLocation(view1, Gravity.NO_GRAVITY, x, y + mPopupWindowNickname.getHeight());
        mPopupWindowNickname.showAsDropDown(view1);
    }

    /**
     * Prompt shown when a prescription item has no prescription yet. Confirming opens
     * ConsultationNewActivity with strategy 1, the order number and the presenter's SKU code, then
     * finishes this activity, so the consultation screen replaces it in the back stack.
     */
    private void showPopWindowMore(View view, String orderno) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_prescription, null);
        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置按钮的点击事件
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        LinearLayout ll_bg = (LinearLayout) contentView.findViewById(R.id.ll_bg);
        ll_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        TextView txt_cancel = (TextView) contentView.findViewById(R.id.txt_cancel);
        TextView txt_sure = (TextView) contentView.findViewById(R.id.txt_sure);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("strategy", 1);
                bundle.putString("orderno", orderno);
                bundle.putSerializable("skucode", mPersenter.getSkuCode());

                jumpNewActivity(ConsultationNewActivity.class, bundle);
                finish();
            }

        });
        mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y + mPopupWindow.getHeight());
        mPopupWindow.showAsDropDown(view);
    }

    private String isWeixin = "wx";

    /**
     * OrderView callbacks that have no behaviour in this activity.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }


}
