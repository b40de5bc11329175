/*
 * Hosts a tabbed ViewPager of fragments for either point-exchange rewards or coupons, chosen by
 * the "type" intent extra. The type sets the title in onCreate and is passed to MyRewardAdapter
 * before the pager is attached. The tab strip is styled and then bound to the pager.
 */
package com.ixbefen.kangxu.activity.account;

import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.adapter.MyRewardAdapter;
import com.ixbefen.kangxu.base.BaseActivity;
import com.ixbefen.kangxu.widget.PagerSlidingTabStrip;

/**
 * （我的）我的--积分兑换奖励，优惠卷
 */
public class MyRewardActivity extends BaseActivity {
	public MyRewardAdapter adapter;
	public PagerSlidingTabStrip tabStrip;
	public ViewPager viewPager;

	/**
	 * Read once from the intent in onCreate. Any value other than 0 is treated as coupons for the
	 * title.
	 */
	public int type = 0;// 0 积分兑换奖励  1 优惠券

	/**
	 * The API 21 requirement comes from setLetterSpacing in init.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreward);
		setLeft(0, R.mipmap.ic_exit_s);
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			setTitleText("积分兑换");
		} else {
			setTitleText("优惠券");
		}
		setStatusBarColor();
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void init() {
		tabStrip = findViewById(R.id.tabStrip);
		viewPager = findViewById(R.id.viewPager);
		adapter = new MyRewardAdapter(getSupportFragmentManager());
		// The mode is set before setAdapter so the pager sees the right pages on its first layout.
		adapter.setData(type);
		viewPager.setAdapter(adapter);

		tabStrip.setTextColor(getResources().getColor(R.color.white));
		tabStrip.setTextColorSelect(getResources().getColor(R.color.white));
		tabStrip.setBackgroundColor(getResources().getColor(R.color.bg_red_s));
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicatorHeight));
		tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size16));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.bg_ts));
		tabStrip.setDividerColor(getResources().getColor(R.color.bg_red_s));
		tabStrip.setUnderlineColorResource(R.color.bg_red_s);
		// Binding comes last so the tabs are built with the styling above.
		tabStrip.setViewPager(viewPager);

		// The shared title view is restyled here in black, fake-bold, with 0.06 em letter spacing
		// at 18 dp.
		TextView v = findViewById(R.id.tx_title_center);
		v.setTextColor(getResources().getColor(R.color.black));
		TextPaint tp = v.getPaint();
		tp.setFakeBoldText(true);
		v.setLetterSpacing(0.06f);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	}

}
