/*
 * ListView adapter for order goods rows: each OrderObject shows its image, title, count and price,
 * with the attribute text filled in but hidden and txt_cha always shown. setData only swaps the
 * list reference. Rows are recycled through the tag-held Viewholder, and every field is rewritten
 * on each bind.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData runs, and getCount then returns zero.
     */
    private List<OrderObject> listdata;

    public OrderAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<OrderObject> lists)
    {
        this.listdata = lists;
    }
    @Override
    public int getCount()
    {
        if (listdata!=null)
            return listdata.size();
        return 0;
    }
    @Override
    public Object getItem(int position)
    {
        if (listdata!=null)
            return listdata.get(position);
        return null;
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //判断是否缓存
        Viewholder viewholder;
        if (convertView == null)
        {
            viewholder = new Viewholder();
            // Inflated with a null parent, so the layout params on the row's root in the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order,
                    null);
            viewholder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewholder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            viewholder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
            viewholder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            viewholder.txt_cha = (TextView) convertView.findViewById(R.id.txt_cha);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (Viewholder) convertView.getTag();
        }
        ImageUtil.fuz(listdata.get(position).getImg_url(), viewholder.img_icon, context);
        viewholder.txt_content.setText(listdata.get(position).getAttributes());
        // The content text is set and then hidden, so every row holds the current attributes while
        // staying GONE; txt_cha is made visible on every bind.
        viewholder.txt_content.setVisibility(View.GONE);
        viewholder.txt_cha.setVisibility(View.VISIBLE);
        viewholder.txt_name.setText(listdata.get(position).getGoods_title());
        // Appending an empty string turns the count into text; if the count is an int, setText
        // would otherwise take it as a string resource id.
        viewholder.txt_count.setText(listdata.get(position).getObject_count()+"");
        viewholder.txt_price.setText(listdata.get(position).getObject_price());



        return convertView;
    }
    public class Viewholder
    {
        public ImageView img_icon;
        public TextView txt_name, txt_content, txt_count, txt_price, txt_cha;
    }
}
