/*
 * Backs a list of GoodPromotionModel rows, each showing the promotion's rule name and type name.
 * Data arrives through setData, which keeps the caller's list by reference, and getData returns
 * that same reference. A null list yields zero rows, so getView only runs for valid positions.
 * Recycled rows reuse the TextViews cached in a Viewholder tag.
 */
package com.ixbefen.kangxu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.GoodPromotionModel;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {

    public Context context;
    public List<GoodPromotionModel> lists;

    public PromotionAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GoodPromotionModel> lists){
        this.lists = lists;
    }

    public List<GoodPromotionModel> getData(){
        return this.lists;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            return lists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (lists != null) {
            return lists.get(position);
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

            // The row is inflated with a null parent, so layout parameters declared on the row's
            // root element are not applied at inflate time.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion, null);

            viewholder.txt_name = convertView.findViewById(R.id.txt_name);

            viewholder.tv_type = convertView.findViewById(R.id.tv_type);

            convertView.setTag(viewholder);

        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // Both texts are set on every bind, so a recycled row never keeps the previous promotion's
        // values.
        viewholder.txt_name.setText(lists.get(position).getRule_name());
        viewholder.tv_type.setText(lists.get(position).getTypename());

        return convertView;
    }

    public class Viewholder {
        public TextView txt_name;
        public TextView tv_type;
    }

}
