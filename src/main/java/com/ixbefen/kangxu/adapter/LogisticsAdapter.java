/*
 * Lists the tracking steps of a shipment for an AdapterView, one row per step with its text and
 * time. The row at position 0 gets a current-location marker and every later row gets a different
 * marker. Data comes from setData, and the count stays 0 until a list is given.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.AddressBean;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<AddressBean> arrayList;

    public LogisticsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and makes no notifyDataSetChanged call. The caller must trigger
     * the refresh.
     */
    public void setData(List<AddressBean> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (arrayList != null) {
            return arrayList.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied. The holder is stored in the tag so the view can be reused.
            view = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
            viewHolder.tv_turn_detail = (TextView) view.findViewById(R.id.tv_turn_detail);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.img_current = (ImageView) view.findViewById(R.id.img_current);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The marker depends on the position alone and is set on every bind. A recycled row that
        // once held position 0 gets the other marker when it is reused further down.
        if (position == 0) {
            // Decodes the resource into a new bitmap on each bind instead of caching it.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_currentlocation);
            viewHolder.img_current.setImageBitmap(bitmap);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_otherlocation);
            viewHolder.img_current.setImageBitmap(bitmap);
        }
        // The step text and its time come straight from the bean at this position. getCount has
        // already bounded the position to the list's size.
        viewHolder.tv_turn_detail.setText(arrayList.get(position).getContext());
        viewHolder.tv_date.setText(arrayList.get(position).getTime());
        return view;
    }

    private class ViewHolder {
        private TextView tv_turn_detail, tv_date;
        private ImageView img_current;
    }
}
