/*
 * Shows a coupon list: onCreateView builds the list and its adapter, creates a CouponPersenterImpl
 * bound to this fragment as its CouponView and asks it for the coupons. Results come back through
 * the CouponView callbacks, which hand out the adapter, set the total text, show messages and
 * switch between the list and the empty-state layout.
 */
package com.ixbefen.kangxu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.adapter.CouponsAdapter;
import com.ixbefen.kangxu.base.BaseFragment;
import com.ixbefen.kangxu.persenter.CouponPersenterImpl;
import com.ixbefen.kangxu.view.home.CouponView;

public class CouponFragment extends BaseFragment implements CouponView {

    private ListView list_view;
    private CouponsAdapter adapter;
    private TextView txt_total_coupon;
    private CouponPersenterImpl mPersenter;
    private LinearLayout ll_coupon_null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_coupon, container, false);
        list_view = (ListView) mView.findViewById(R.id.list_view);
        // The adapter is attached to the list before the presenter is created, so GetAdapter
        // already returns it when the request starts.
        adapter = new CouponsAdapter(getActivity());
        list_view.setAdapter(adapter);
        mPersenter = new CouponPersenterImpl(getActivity(), this);
        mPersenter.GetCouponList();
        txt_total_coupon = (TextView) mView.findViewById(R.id.txt_total_coupon);
        ll_coupon_null = (LinearLayout) mView.findViewById(R.id.ll_coupon_null);
        // Any row opens SearchProductActivity; the clicked position is not passed on.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                jumpNewActivity(SearchProductActivity.class);
            }
        });
        return mView;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onShow(String string) {
        tip(string);

    }

    @Override
    public void setCount(String count) {
        txt_total_coupon.setText(count);
    }

    @Override
    public CouponsAdapter GetAdapter() {
        // Returns null only if onCreateView has not run yet, since adapter is only set there.
        if (null != adapter) {
            return adapter;
        }
        return null;
    }

    /**
     * Together with setListVisibility, this lets the presenter show the empty-state layout in
     * place of the list; the visibility value goes straight to the view.
     */
    @Override
    public void setTxtNullVisibility(int visibility) {
        ll_coupon_null.setVisibility(visibility);
    }

    @Override
    public void setListVisibility(int visibility) {
        list_view.setVisibility(visibility);
    }
}
