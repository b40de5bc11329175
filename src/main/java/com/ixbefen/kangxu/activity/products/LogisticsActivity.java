/*
 * Shows shipment details for the order named in the launching intent. init binds three text fields
 * and a list with its adapter. The presenter then receives the intent through loadData and fills
 * the text fields through the setters and the list through getAdapter. onShow passes the
 * presenter's messages to tip.
 */
package com.ixbefen.kangxu.activity.products;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.LogisticsAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.persenter.LogisticsPersenterImpl;
import com.ixbefen.kangxu.view.product.LogisticsView;

public class LogisticsActivity extends BaseActivity implements LogisticsView {


    private TextView tv_company;
    private TextView tv_state;
    private TextView tv_product_id;
    private ListView lv_logistics_detail;
    private LogisticsPersenterImpl mPersenter;
    private LogisticsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        setStatusBarColor();
        setLeft(0, R.mipmap.authenticate_return);
        setTitleText("物流详情");
        init();
        // The views and the adapter are created first, so the presenter's setters and getAdapter
        // find them ready when loadData runs.
        mPersenter = new LogisticsPersenterImpl(this, this);
        mPersenter.loadData(getIntent());
    }

    private void init() {
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_product_id = (TextView) findViewById(R.id.tv_product_id);
        lv_logistics_detail = (ListView) findViewById(R.id.lv_logistics_detail);
        // The adapter starts out empty; the presenter gets it through getAdapter and fills it with
        // the tracking entries.
        adapter = new LogisticsAdapter(this);
        lv_logistics_detail.setAdapter(adapter);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onShow(String msg) {
        tip(msg);
    }

    @Override
    public void onError() {

    }

    @Override
    public void setTv_state(String state) {
        tv_state.setText(state);
    }

    @Override
    public void setTv_company(String company) {
        tv_company.setText(company);
    }

    @Override
    public void setTv_product_id(String product_id) {
        tv_product_id.setText(product_id);
    }

    @Override
    public LogisticsAdapter getAdapter() {
        return adapter;
    }
}
