/*
 * Fills the grid inside one SortContentAdapter block with one cell per CategorysDetail. Each cell
 * shows the category name and an image whose url is handed to ImageUtil.fuz. SortContentAdapter
 * sets a new list on every bind. Cell taps are handled by the listener that adapter puts on the
 * grid, not here.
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
import com.ixbefen.kangxu.model.CategorysDetail;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.List;

public class SortGridAdapter extends BaseAdapter {
    private Context context;
    private List<CategorysDetail> categorysDetailList;

    public SortGridAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CategorysDetail> categorysDetailList) {
        this.categorysDetailList = categorysDetailList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        if (categorysDetailList != null) {
            return categorysDetailList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (categorysDetailList != null) {
            return categorysDetailList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // Cells are inflated only when none is recycled, and the holder in the tag saves the
        // lookups on reuse.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_grid, null);
            viewholder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
            viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewholder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // Image and name are both set on every bind, so a recycled cell never shows the previous
        // category.
        ImageUtil.fuz(categorysDetailList.get(position).getImgurl(), viewholder.img_goods, context);
        viewholder.txt_name.setText(categorysDetailList.get(position).getCat_name());
        return convertView;
    }

    public class Viewholder {
        public TextView txt_name;
        public ImageView img_goods;
        public LinearLayout ll_top;
    }
}
