/*
 * Lists the goods of one order for reviewing; each row has an image, a title and a review button.
 * Rows whose is_comment is "1" show a gray "reviewed" label with no action. Other rows show a red
 * "review" label that opens CommentProductActivity with that order object and the order number
 * from setOrderno. The order number is read when the button is pressed, so set it before the user
 * can tap.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.CommentProductActivity;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.util.ImageUtil;

import java.io.Serializable;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List< OrderObject > listdata;
    /**
     * Sent with each review request; it stays empty if setOrderno is never called.
     */
    private String orderno="";

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setData(List< OrderObject > listdata) {
        this.listdata = listdata;
    }

    @Override
    public int getCount() {
        if (listdata != null) {
            return listdata.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (listdata != null) {
            return listdata.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Viewholder {
        public ImageView img_goods;
        public TextView txt_goods_name;
        public TextView txt_pj;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            viewholder.img_goods = convertView.findViewById(R.id.img_goods);
            viewholder.txt_goods_name = convertView.findViewById(R.id.txt_goods_name);
            viewholder.txt_pj = convertView.findViewById(R.id.txt_pj);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        ImageUtil.fuz(listdata.get(position).getImg_url(), viewholder.img_goods, context);
        // The null check comes first, so an item with no is_comment value falls into the review
        // branch instead of throwing.
        if (listdata.get(position).getIs_comment() != null && listdata.get(position).getIs_comment().equals("1")) {
            viewholder.txt_pj.setText("已评价");
            viewholder.txt_pj.setTextColor(context.getResources().getColor(R.color.txt_gray));
            // The listener is cleared because this view may be recycled from a row that still had
            // the review click handler.
            viewholder.txt_pj.setOnClickListener(null);
        } else {
            viewholder.txt_pj.setText("去评价");
            viewholder.txt_pj.setTextColor(context.getResources().getColor(R.color.red));
            viewholder.txt_pj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The cast requires OrderObject to implement Serializable, or the click throws
                    // ClassCastException. CommentProductActivity has to read the same "ORDEROBJ"
                    // and "orderno" keys.
                    bundle.putSerializable("ORDEROBJ", (Serializable) listdata.get(position));
                    bundle.putString("orderno",orderno);
                    Intent intent = new Intent(context, CommentProductActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        viewholder.txt_goods_name.setText(listdata.get(position).getGoods_title());

        return convertView;
    }
}
