/*
 * Feeds a list of delivery addresses into a ListView. Each row shows the name, the phone, the
 * province, city, area and street joined into one text, a default badge, and a check mark on the
 * address whose id equals select_id. setAddressDetails reorders the incoming list so the selected
 * address comes first, and getView reads rows from that reordered list. The delete, edit and
 * set-as-default buttons send the address id to the presenter, while tapping the row sends only
 * its position, so the presenter must resolve that position against the same reordered order.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.AdderssDetail;
import com.ixbefen.kangxu.persenter.AddressPresenterImpl;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private Context context;
    private List<AdderssDetail> addressDetails;
    private AddressPresenterImpl mPresenter;
    /**
     * Id of the address to mark as chosen; 0 means none is chosen, so no row shows a check mark.
     */
    private int select_id = 0;
    private int temp = -1;

    public AddressAdapter(Context context, AddressPresenterImpl mPresenter, int select_id) {
        this.context = context;
        this.mPresenter = mPresenter;
        this.select_id = select_id;
    }

    public void setAddressDetails(List<AdderssDetail> addressDetails) {
        if (addressDetails != null) {
            // The given list is reordered in place and kept by reference, so the caller's list
            // ends up in the same order.
            this.addressDetails = getDatap(addressDetails);
        } else {
            this.addressDetails = null;
        }
    }

    // Moves the selected address to the top of the list
    public List<AdderssDetail> getDatap(List<AdderssDetail> datas) {
        int size = datas.size();

        for (int i = 0; i < size; i++) {
            AdderssDetail adderssDetail = datas.get(i);
            if (adderssDetail.getId() == select_id) {
                // Inserting at 0 shifts every later item by one, so the original copy now sits at
                // i + 1 and is removed there. With ids [5, 7, 9] and select_id 9 the list goes to
                // [9, 5, 7, 9], then [9, 5, 7]. A match at i = 0 leaves the list unchanged.
                datas.add(0, adderssDetail);
                datas.remove(i + 1);
            }
        }
        return datas;
    }

    @Override
    public int getCount() {
        if (addressDetails != null) {
            return addressDetails.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (addressDetails != null) {
            return addressDetails.get(position);
        }
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Viewholder {
        public ImageView img_default;
        public ImageView txt_update;
        public TextView txt_name;
        public TextView txt_phone;
        public TextView txt_detail;
        public TextView txt_delete;
        public TextView txt_default;
        public LinearLayout ll_item;
        public ImageView img_select;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_one, null);

            viewholder.img_default = convertView.findViewById(R.id.img_default);
            viewholder.txt_update = convertView.findViewById(R.id.txt_update);
            viewholder.img_select = convertView.findViewById(R.id.img_select);
            viewholder.txt_default = convertView.findViewById(R.id.txt_default);
            viewholder.txt_name = convertView.findViewById(R.id.txt_name);
            viewholder.txt_phone = convertView.findViewById(R.id.txt_phone);
            viewholder.txt_detail = convertView.findViewById(R.id.txt_detail);
            viewholder.txt_delete = convertView.findViewById(R.id.txt_delete);
            viewholder.ll_item = convertView.findViewById(R.id.ll_item);
            // The holder is stored on the view so that rebinding a recycled view skips the
            // findViewById lookups.
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        viewholder.txt_detail.setText(addressDetails.get(position).getRec_province()
                + addressDetails.get(position).getRec_city()
                + addressDetails.get(position).getRec_area()
                + addressDetails.get(position).getRec_addr());
        viewholder.txt_name.setText(addressDetails.get(position).getRec_name());
        viewholder.txt_phone.setText(addressDetails.get(position).getRec_mobile());
        viewholder.txt_name.getPaint().setFakeBoldText(true);
        viewholder.txt_phone.getPaint().setFakeBoldText(true);
        // is_default 1 shows the badge and hides txt_default, the tap target for making an address
        // default, so the current default cannot be set again from its own row.
        if (addressDetails.get(position).getIs_default() == 1) {
            viewholder.img_default.setVisibility(View.VISIBLE);
            viewholder.txt_default.setVisibility(View.GONE);
        } else {
            viewholder.img_default.setVisibility(View.GONE);
            viewholder.txt_default.setVisibility(View.VISIBLE);
        }

        // With select_id 0 the check mark is hidden on every row; otherwise only the row whose id
        // equals select_id shows it.
        if (select_id == 0) {
            viewholder.img_select.setVisibility(View.GONE);
        } else if (select_id == addressDetails.get(position).getId()) {
            viewholder.img_select.setVisibility(View.VISIBLE);
        } else {
            viewholder.img_select.setVisibility(View.GONE);
        }

        //列表删除按钮监听
        viewholder.txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. Because every listener is reassigned on
                // each bind, a recycled row always acts on the address it currently shows.
                mPresenter.delete(addressDetails.get(position).getId());
            }
        });

        //列表编辑按钮监听
        viewholder.txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.update(addressDetails.get(position).getId());
            }
        });
        viewholder.txt_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra true argument marks a set-as-default request, unlike the plain edit
                // call above, which sends only the id.
                mPresenter.update(addressDetails.get(position).getId(),true);
            }
        });
        //选择地址条目
        viewholder.ll_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the buttons, this passes the position rather than the address id, so it
                // indexes the list after getDatap has moved the selected address to the top.
                mPresenter.onSelect(position);
            }
        });
        return convertView;
    }
}
