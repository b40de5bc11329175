/*
 * Supplies grid cells for a list of PointDetail items, each showing a square goods image and its
 * integral value as text. The caller passes the list through setDate, and the grid then calls
 * getCount and getView. A null list reports zero cells, so getView is only reached for indexes
 * inside the list. Cells are recycled through a Viewholder kept in the view's tag, so each bind
 * must reset every field it sets.
 */
package com.ixbefen.kangxu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.PointDetail;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.StrUtil;

import java.util.List;

public class PointGridAdapter extends BaseAdapter {

    private Context context;
    private List<PointDetail> pointDetailList;


    public PointGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list by reference without copying it or notifying the grid, so the caller
     * must call notifyDataSetChanged for the grid to redraw.
     */
    public void setDate(List<PointDetail> pointDetailList) {
        this.pointDetailList = pointDetailList;
    }

    @Override
    public int getCount() {
        if (pointDetailList != null) {
            return pointDetailList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (pointDetailList != null) {
            return pointDetailList.get(position);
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

        // A null convertView means no recycled cell is available, so the layout is inflated once
        // and its child views are cached in a new Viewholder.
        if (convertView == null) {

            viewholder = new Viewholder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_point, null);

            viewholder.img_goods_url = convertView.findViewById(R.id.img_goods_url);

            viewholder.txt_point_price = convertView.findViewById(R.id.txt_point_price);

            convertView.setTag(viewholder);

        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // The image is resized on every bind to a square with sides of (width - 100) / 2 pixels,
        // using integer division: a width of 1080 gives 490, and 1081 still gives 490.
        int width = StrUtil.GetWidth(context);

        ViewGroup.LayoutParams linearParams = viewholder.img_goods_url.getLayoutParams();

        linearParams.width = (width - 100) / 2;

        linearParams.height = (width - 100) / 2;

        viewholder.img_goods_url.setLayoutParams(linearParams);

        // Loads only when both the goods image and its small URL exist. Otherwise the recycled
        // ImageView is cleared.
        if (pointDetailList.get(position).getGoodsimg() != null && pointDetailList.get(position).getGoodsimg().getGoods_samllimg_url() != null) {
            ImageUtil.fuz(pointDetailList.get(position).getGoodsimg().getGoods_samllimg_url(), viewholder.img_goods_url, context);
        } else {
            viewholder.img_goods_url.setImageDrawable(null);
        }

        // Concatenating with an empty string turns whatever getIntegralvalue returns into a String
        // before it reaches setText.
        viewholder.txt_point_price.setText(pointDetailList.get(position).getIntegralvalue() + "");


        return convertView;
    }

    public class Viewholder {
        public ImageView img_goods_url;
        public TextView txt_point_price;
    }

}
