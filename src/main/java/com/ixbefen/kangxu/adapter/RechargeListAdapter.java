/*
 * Lists recharge records. Each row shows the amount under a balance label, the order total with a
 * plus sign, and the date the record was added. The list is passed to the constructor and held by
 * reference. A null list gives zero rows, so getView is not called. Row ids come from each
 * record's own id rather than its position.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.RechargeModel;
import com.ixbefen.kangxu.util.DataUtil;

import java.util.List;

public class RechargeListAdapter extends BaseAdapter {

	private Context context;
	private List<RechargeModel> listdata;

	public RechargeListAdapter(Context context, List<RechargeModel> listdata) {
		this.context = context;
		this.listdata = listdata;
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
		// Returns the record's id instead of its position, and returns 0 only when no list is set.
		if (listdata != null) {
			return listdata.get(position).getId();
		} else {
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Viewholder viewholder = null;

		if (convertView == null) {

			viewholder = new Viewholder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge, null);

			viewholder.txt_amount = (TextView) convertView.findViewById(R.id.txt_amount);

			viewholder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);

			viewholder.txt_recharge = (TextView) convertView.findViewById(R.id.txt_recharge);

			convertView.setTag(viewholder);

		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		// The balance prefix and the plus sign are fixed text joined to the model values; for
		// example, an order total of 50 shows as +50.
		viewholder.txt_amount.setText("余额："+listdata.get(position).getAmount());

		viewholder.txt_recharge.setText("+"+listdata.get(position).getOrder_total());

		viewholder.txt_time.setText(DataUtil.timeStamp2Date(listdata.get(position).getAdd_time(),"yyyy-MM-dd"));

		return convertView;
	}

	public class Viewholder {
		public TextView txt_amount;
		public TextView txt_recharge;
		public TextView txt_time;

	}
}
