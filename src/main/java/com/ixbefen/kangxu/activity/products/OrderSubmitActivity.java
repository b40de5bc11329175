/*
 * Shows an order summary before submission, and lets a presenter fill and read it. `onCreate`
 * binds the views and the order list adapter in `init`, styles the title, then hands control to
 * `OrderSubmitPersenterImpl.initData`. From then on the presenter drives the screen only through
 * the `OrderSubmitView` setters and getters, each of which writes or reads one bound view. It
 * reads the launching intent through `getIntentData`. Every setter dereferences a field that
 * `init` assigns, so they only work once `onCreate` has run `init`.
 */
package com.ixbefen.kangxu.activity.products;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.OrderDetailAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.OrderSubmitPersenterImpl;
import com.ixbefen.kangxu.view.product.OrderSubmitView;
import com.ixbefen.kangxu.widget.MoneyView;

public class OrderSubmitActivity extends BaseActivity implements OrderSubmitView{
    private OrderSubmitPersenterImpl mPersenter;
    private TextView tv_receiver;
    private TextView tv_tel;
    private TextView tv_address;
    private TextView txt_product_amount;
    private TextView txt_cuxiao_amount;
    private TextView txt_coupon_amount;
    private TextView txt_express;
    private TextView tv_pay;
    private TextView tv_time;
    private MoneyView txt_money;
    private OrderDetailAdapter adapter;
    private ListView lv_order;
    private TextView tv_coupon;// 优惠券
    private TextView txt_commit;//提交订单

    /**
     * The `LOLLIPOP` requirement is carried up from `initTitle`, which this method calls.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);
        mPersenter = new OrderSubmitPersenterImpl(this,this);
        // `init` has to run before `initData` because the presenter's setter calls dereference the
        // view fields, which stay null until `init` assigns them.
        init();
        initTitle();
        mPersenter.initData();

    }
    /**
     * Needs API 21 because `setLetterSpacing` was added in that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initTitle(){
        setTitleText(R.string.orderdetail);
        // Restyles the centred title after `setTitleText` has put the text there: black, fake
        // bold, 18dip.
        TextView txt = (TextView)findViewById(R.id.tx_title_center);
        txt.setTextColor(getResources().getColor(R.color.black));
        TextPaint tp = txt.getPaint();
        tp.setFakeBoldText(true);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Letter spacing is in ems, so 0.06 at an 18dip text size adds about 1.08dip between
        // letters.
        txt.setLetterSpacing(0.06f);
        setLeft(0,R.mipmap.ic_exit_s);
        setStatusBarColor();
    }
    /**
     * Binds every view the setters and getters touch, and attaches one `OrderDetailAdapter` to
     * `lv_order`, so the list shows whatever that adapter holds.
     */
    private void init(){
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        txt_product_amount = (TextView) findViewById(R.id.txt_product_amount);
        txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_cuxiao_amount = (TextView) findViewById(R.id.txt_cuxiao_amount);
        txt_coupon_amount = (TextView) findViewById(R.id.txt_coupon_amount);
        txt_express = (TextView) findViewById(R.id.txt_express);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_time = (TextView) findViewById(R.id.tv_time);
        txt_money = (MoneyView) findViewById(R.id.txt_money);
        lv_order = (ListView) findViewById(R.id.lv_order);
        adapter = new OrderDetailAdapter(this);
        lv_order.setAdapter(adapter);
    }
    @Override
    public void setTv_receiver(String receiver) {
        tv_receiver.setText(receiver);
    }

    /**
     * Each plain getter returns the view's current text trimmed, so a label holding " Zhang "
     * reads back as "Zhang", and an empty label gives "".
     */
    @Override
    public String getTv_receiver() {
        return tv_receiver.getText().toString().trim();
    }

    @Override
    public void setTv_tel(String tel) {
        tv_tel.setText(tel);
    }

    @Override
    public String getTv_tel() {
        return tv_tel.getText().toString().trim();
    }

    @Override
    public void setTv_address(String address) {
        tv_address.setText(address);
    }

    @Override
    public String getTv_address() {
        return tv_address.getText().toString().trim();
    }

    @Override
    public void setTxt_product_amount(String amount) {
        txt_product_amount.setText(amount);
    }

    @Override
    public String getTxt_product_amount() {
        return txt_product_amount.getText().toString().trim();
    }

    @Override
    public void setCuxiao_amount(String amount) {
        txt_cuxiao_amount.setText(amount);
    }

    @Override
    public String getCuxiao_amount() {
        return txt_cuxiao_amount.getText().toString().trim();
    }

    @Override
    public void setCoupon_amount(String amount) {
        txt_coupon_amount.setText(amount);
    }

    @Override
    public String getCoupon_amount() {
        return txt_coupon_amount.getText().toString().trim();
    }

    @Override
    public void setExpress(String express) {
        txt_express.setText(express);
    }

    @Override
    public String getExpress() {
        return txt_express.getText().toString().trim();
    }

    @Override
    public void setPaytype(String paytype) {
        tv_pay.setText(paytype);
    }

    @Override
    public String getPaytype() {
        return tv_pay.getText().toString().trim();
    }

    @Override
    public void setCouponName(String couponName) {
        tv_coupon.setText(couponName);
    }

    @Override
    public String getCouponName() {
        return tv_coupon.getText().toString().trim();
    }

    @Override
    public void setTv_time(String time) {
        tv_time.setText(time);
    }

    @Override
    public String getTv_time() {
        return tv_time.getText().toString().trim();
    }

    @Override
    public void setOrderMoney(String money) {
        txt_money.setMoneyText(money);
    }

    /**
     * Unlike the other getters, this one reads through `MoneyView.getMoneyText` and applies no
     * trim.
     */
    @Override
    public String getOrderMoney() {
        return txt_money.getMoneyText();
    }

    /**
     * Lets the presenter read the launch extras without touching the activity's own intent
     * handling.
     */
    @Override
    public Intent getIntentData() {
        return getIntent();
    }
}
