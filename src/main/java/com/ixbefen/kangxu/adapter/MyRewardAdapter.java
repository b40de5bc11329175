/*
 * Pager adapter with a single page, titled by the one entry in titles; setData picks whether that
 * page is a PointFragment or a CouponFragment. Each fragment is created on first request and kept
 * in a field for reuse.
 */
package com.ixbefen.kangxu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixbefen.kangxu.fragment.CouponFragment;
import com.ixbefen.kangxu.fragment.PointFragment;

public class MyRewardAdapter extends FragmentPagerAdapter {

	String[] titles = { "积分"};
	CouponFragment coupon_fragment;
	PointFragment point_fragment;
	private int type = 0 ;


	public MyRewardAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * @param type 0 shows the points page, any other value the coupon page
	 */
	public void setData(int type){
		this.type = type;
	}


	@Override
	public Fragment getItem(int position) {
		// Only position 0 is requested, because getCount returns titles.length, which is 1; any
		// other position falls through to null.
		switch (position) {
			case 0:
				if(type == 0) {
					if (point_fragment == null)
						point_fragment = new PointFragment();
					return point_fragment;
				}else {
					if (coupon_fragment == null)
						coupon_fragment = new CouponFragment();
					return coupon_fragment;
				}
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
