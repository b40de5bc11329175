/*
 * Feeds a list view with one row per CategorysDetail, showing its cat_name and styling the row by
 * its checked flag. The caller hands in the list with setData and can read the same list back with
 * getData, for example to change checked flags. setData only swaps the reference and asks for no
 * redraw. Rows are inflated once and then reused through a Viewholder kept in the view's tag.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.CategorysDetail;

import java.util.List;

public class SideAdapter extends BaseAdapter {
    public Context context;
    public List<CategorysDetail> data;

    public SideAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CategorysDetail> data) {
        this.data = data;
    }

    public List<CategorysDetail> getData(){
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data is set.
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (data != null) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position in the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // A new row is inflated only when the list view has none to recycle. The holder is kept as
        // the view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_side, null);
            viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewholder.txt_left = (TextView) convertView.findViewById(R.id.txt_left);
            viewholder.txt_right = (TextView) convertView.findViewById(R.id.txt_right);
            viewholder.txt_left_white = (TextView) convertView.findViewById(R.id.txt_left_white);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // A position past the end of the list gets an empty name on a white background instead of
        // item data.
        if (position < data.size()) {
            viewholder.txt_name.setText(data.get(position).getCat_name());
            // Both branches set the same properties, so a recycled row never keeps the style of
            // the item it showed before. Checked gives red bold 14dip text on white with txt_left
            // shown. Unchecked gives normal 13dip text on lv_line_dan with txt_left_white shown.
            if (data.get(position).isChecked()) {
                viewholder.txt_name.setTextColor(context.getResources().getColor(R.color.red_side_left));
                viewholder.txt_name.setBackgroundResource(R.color.white);
                viewholder.txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                viewholder.txt_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewholder.txt_left.setVisibility(View.VISIBLE);
                viewholder.txt_left_white.setVisibility(View.GONE);
                viewholder.txt_right.setBackgroundResource(R.color.white);
            } else {
                viewholder.txt_name.setTextColor(context.getResources().getColor(R.color.news_bg_font_color_left));
                viewholder.txt_name.setBackgroundResource(R.color.lv_line_dan);
                viewholder.txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                viewholder.txt_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewholder.txt_left.setVisibility(View.GONE);
                viewholder.txt_left_white.setVisibility(View.VISIBLE);
                viewholder.txt_right.setBackgroundResource(R.color.lv_line_dan);
            }
        } else {
            viewholder.txt_name.setText("");
            viewholder.txt_name.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    public class Viewholder {
        public TextView txt_name, txt_left,txt_right,txt_left_white;
    }
}
