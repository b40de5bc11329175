/*
 * Lists PszfBean options as single-choice rows, each a bold name beside an indicator image.
 * mSelect holds the chosen position; getView draws ic_ren_jiao for that row and ic_white_jiao for
 * the rest. changeSelected moves the choice and redraws, while setData replaces the list and the
 * selection together without redrawing.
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
import com.ixbefen.kangxu.model.PszfBean;

import java.util.List;

public class PSAdapter extends BaseAdapter {
    Context context;
    List<PszfBean> arrayList;

    public PSAdapter(Context context) {
        this.context = context;
    }

    private int id;

    /**
     * Index into arrayList of the selected row; it starts at 0, the first option.
     */
    private int mSelect = 0;

    public void setData(List<PszfBean> arrayList, int mSelect) {
        this.arrayList = arrayList;
        this.mSelect = mSelect;
    }

    public int getmSelect() {
        return mSelect;
    }

    public List<PszfBean> getArrayList() {
        return arrayList;
    }

    @Override
    public int getCount() {
        if (arrayList != null) {
            return arrayList.size();
        } else
            return 0;
    }

    public void changeSelected(int position) { //刷新方法
        // Tapping the already selected row skips the redraw.
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_radiobutton, null);
            holder.tv_pay_online = (TextView) convertView.findViewById(R.id.tv_pay_online);
            holder.rb_online = (ImageView) convertView.findViewById(R.id.rb_online);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is set on both branches, so a recycled row never keeps another row's selection
        // mark; each bind decodes a new Bitmap from resources.
        if (mSelect == position) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_ren_jiao);
            holder.rb_online.setImageBitmap(bm);
        } else {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_white_jiao);
            holder.rb_online.setImageBitmap(bm);
        }
        holder.tv_pay_online.setText(arrayList.get(position).getName());
        // Fake bold is set on the TextView's paint, so it stays on for the view whenever it is
        // recycled.
        holder.tv_pay_online.getPaint().setFakeBoldText(true);

        return convertView;
    }

    private class ViewHolder{
        private TextView tv_pay_online;
        private ImageView rb_online;
    }
}
