/*
 * Feeds a two-page view pager whose page count and titles both come from the titles array. Page 0
 * is a ProductJDFragment that is built once and cached in a field. Page 1 is a new
 * ProductDetailFragment each time getItem runs. Both pages read spuid and skuid from static fields
 * of ProductDetailActivity at the moment getItem is called, so those fields must be set before the
 * pager first asks for a page.
 */
package com.ixbefen.kangxu.adapter;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.fragment.EvaluationFragment;
import com.ixbefen.kangxu.fragment.ProductDetailFragment;
import com.ixbefen.kangxu.fragment.ProductJDFragment;

public class ProductAdapter extends FragmentPagerAdapter {
    private ProductDetailFragment productdetail_fragment;
    private ProductJDFragment produc_fragment;
    private EvaluationFragment evaluation_fragment;
    private String[] titles = new String[]{"商品", "详情"};

    public ProductAdapter(FragmentManager fm, String spuid) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("ssssss", "xxxxxx");
        Bundle bundle = new Bundle();
        bundle.putString("spuid", ProductDetailActivity.spuid);
        bundle.putString("skuid", ProductDetailActivity.skuid);
        // Positions other than 0 and 1 fall through to null, and getCount keeps the pager to those
        // two.
        switch (position) {
            case 0:
                if (produc_fragment == null) {
                    produc_fragment = new ProductJDFragment();
                    produc_fragment.setArguments(bundle);
                }
                return produc_fragment;
            case 1:
                return ProductDetailFragment.newInstance(ProductDetailActivity.skuid);
        }
        return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
