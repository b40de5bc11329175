/*
 * Shows search results as rows with a product image, name, retail price, an optional
 * struck-through market price and an add-to-cart button. setData first removes duplicates through
 * isSame. setPersenter supplies the presenter the button needs. Both must be called before rows
 * are shown or tapped. Tapping the button adds the product through the presenter when the
 * presenter reports a logged-in user, and otherwise opens LoginActivity from the adapter's
 * context.
 */
package com.ixbefen.kangxu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.login.LoginActivity;
import com.ixbefen.kangxu.model.SpuProductDetail;
import com.ixbefen.kangxu.persenter.SearchProductPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.StrUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchListAdapter extends BaseAdapter {

	private Context context;
	private List<SpuProductDetail> listdata;
	private SearchProductPersenterImpl mPersenter;

	public SearchListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The caller's list is deduplicated in place and kept by reference, so the caller sees the
	 * same shortened list. The list must be non-null because isSame calls addAll and clear on it.
	 */
	public void setData(List<SpuProductDetail> listdata) {
		this.listdata = isSame(listdata);
	}

	public void setPersenter(SearchProductPersenterImpl mPersenter) {
		this.mPersenter = mPersenter;
	}

	@Override
	public int getCount() {
		if (listdata != null) {
			return listdata.size();
		} else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (listdata != null) {
			return listdata.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Viewholder viewholder = null;

		if (convertView == null) {

			viewholder = new Viewholder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_product, null);

			viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

			viewholder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);

			viewholder.img_product = (ImageView) convertView.findViewById(R.id.img_product);

			viewholder.img_add_cat = (ImageView) convertView.findViewById(R.id.img_add_cat);

			viewholder.txt_m_price = (TextView) convertView.findViewById(R.id.txt_m_price);

			convertView.setTag(viewholder);

		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		ImageUtil.fuz(listdata.get(position).getImgurl(), viewholder.img_product, context);

		viewholder.txt_name.setText(listdata.get(position).getName());

		viewholder.txt_price.setText(listdata.get(position).getRp());

		// The market price is shown only when StrUtil.convertToDouble, given 0.0 as its default,
		// returns a value above zero. For example, 99.0 is shown struck through, while 0 or a null
		// value clears the text.
		if (listdata.get(position).getMp() != null && StrUtil.convertToDouble(listdata.get(position).getMp(), 0.0) > 0) {
			viewholder.txt_m_price.setText(listdata.get(position).getMp());
			// OR-ing in STRIKE_THRU_TEXT_FLAG adds the line through the text and keeps the paint's
			// other flags.
			viewholder.txt_m_price.getPaint().setFlags(viewholder.txt_m_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewholder.txt_m_price.setText("");
		}

		// The product is held in a final local so the click handler created in this bind refers to
		// the product bound here.
		final SpuProductDetail data = listdata.get(position);

		viewholder.img_add_cat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPersenter.isLogin()) {
					mPersenter.onClickCat(data);
				} else {
					Intent intent = new Intent(SearchListAdapter.this.context, LoginActivity.class);
					SearchListAdapter.this.context.startActivity(intent);
				}

			}
		});

		return convertView;
	}


	/**
	 * Removes duplicates while keeping first-seen order. The LinkedHashSet compares items by
	 * SpuProductDetail's equals and hashCode, and the same list is then cleared and refilled from
	 * it. For [a, b, a], the list becomes [a, b].
	 */
	public List<SpuProductDetail> isSame(List<SpuProductDetail> list) {
		Set set = new LinkedHashSet();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}


	public class Viewholder {

		public TextView txt_name;
		public TextView txt_price;
		public TextView txt_m_price;
		private ImageView img_product;
		private ImageView img_add_cat;
	}
}
