/*
 * Supplies a pager with five order-list pages, one per tab title, each an OrderListFragment built
 * once in the constructor with its own status argument. getItem returns the prebuilt fragment at
 * the same index as its title. instantiateItem and destroyItem show and hide fragments through the
 * given FragmentManager.
 */
package com.ixbefen.kangxu.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.common.collect.Lists;
import com.ixbefen.kangxu.fragment.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends FragmentPagerAdapter {


    public OrderListAdapter(FragmentManager fm, String order_status) {
        super(fm);
        this.fm = fm;
        this.order_status = order_status;
        titlename = new ArrayList<>();
        titlename.add("全部");
        titlename.add("待付款");
        titlename.add("待发货");
        titlename.add("待收货");
        titlename.add("待评价");

        // fragmentList order must match titlename order, since getItem and getPageTitle share the
        // same index.
        fragmentall = OrderListFragment.newInstance("", "");
        fragment_paying = OrderListFragment.newInstance("0", "");
        fragment_dfh = OrderListFragment.newInstance("3", "");
        fragment_dsh = OrderListFragment.newInstance("4", "");
        fragment_dpj = OrderListFragment.newInstance("5", "");

        fragmentList.add(fragmentall);
        fragmentList.add(fragment_paying);
        fragmentList.add(fragment_dfh);
        fragmentList.add(fragment_dsh);
        fragmentList.add(fragment_dpj);
    }

    public FragmentManager fm;
    private List<String> titlename;
    private String order_status;


    OrderListFragment fragmentall, fragment_paying, fragment_dfh, fragment_dsh, fragment_dpj;

    public List<OrderListFragment> fragmentList = Lists.newArrayList();

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return titlename.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titlename != null && titlename.size() > 0) {
            // The modulo keeps any position inside the five titles, e.g. position 6 maps to title
            // 1.
            return titlename.get(position % titlename.size());
        }
        return "";
    }

    @Override
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Shows the fragment again in case destroyItem hid it earlier.
        fm.beginTransaction().show(fragment).commit();
        return fragment;
    }

    // Pages are hidden rather than destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is found by position in fragmentList, not from object, so this relies on
        // fragmentList matching the pager's pages.
        Fragment fragment = fragmentList.get(position);
        fm.beginTransaction().hide(fragment).commit();
    }
}
