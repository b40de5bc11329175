/*
 * Shows product reviews in a ListView; each row gets the reviewer's name, review text, a star
 * rating and two images passed to ImageUtil.fuz. setdata swaps in the list. getView recycles rows
 * through a tagged Viewholder and fills them from the record at that position.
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
import com.ixbefen.kangxu.model.Evaluation;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.widget.StarBar;

import java.util.List;

/**
 *
 * 产品评价
 */
public class EvaluationAdapter extends BaseAdapter {

    /**
     * Null until setdata runs; getCount then returns 0 and getItem returns null.
     */
    private List<Evaluation> lisdata;

    public EvaluationAdapter(Context context) {
        this.context = context;
    }

    private Context context;

    /**
     * Replaces the list reference only; the caller must notify the adapter for the ListView to
     * redraw.
     */
    public void setdata(List<Evaluation> list) {
        lisdata = list;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(lisdata != null)
            count = lisdata.size();

        return count;
    }

    @Override
    public Object getItem(int i) {
        Object obj = null;
        if(lisdata != null)
            obj = lisdata.get(i);

        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        Viewholder viewholder;
        // A new row inflates item_evaluation and caches its nine views in the tag. A recycled row
        // reuses them, so the fields set below are rewritten on every bind.
        if(view==null){
            viewholder = new Viewholder();
            view= LayoutInflater.from(context).inflate(R.layout.item_evaluation, null);
            viewholder.img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
            viewholder.starBar = (StarBar) view.findViewById(R.id.starBar);
            viewholder.img_goods = (ImageView) view.findViewById(R.id.img_goods);
            viewholder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            viewholder.txt_time = (TextView) view.findViewById(R.id.txt_time);
            viewholder.txt_content = (TextView) view.findViewById(R.id.txt_content);
            viewholder.txt_order_time = (TextView) view.findViewById(R.id.txt_order_time);
            viewholder.txt_arrt = (TextView) view.findViewById(R.id.txt_arrt);
            viewholder.txt = (TextView) view.findViewById(R.id.txt);
            view.setTag(viewholder);

        }else {
            viewholder= (Viewholder) view.getTag();
        }

        // Both image views are handed the record's getImgurl value together with the context.
        ImageUtil.fuz(lisdata.get(position).getImgurl(),viewholder.img_goods,context);
        ImageUtil.fuz(lisdata.get(position).getImgurl(),viewholder.img_avatar,context);
        viewholder.txt_content.setText(lisdata.get(position).getContent());
        viewholder.txt_name.setText(lisdata.get(position).getName());
        // The rating is getCid parsed as a double, so "4" gives a mark of 4.0. A non-numeric value
        // makes parseDouble throw. The bar is disabled again on every bind.
        viewholder.starBar.setStarMark(Double.parseDouble(lisdata.get(position).getCid()));
        viewholder.starBar.setEnabled(false);

        viewholder.txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return view;
    }

    /**
     * Holds every view looked up when the row is inflated.
     */
    public class Viewholder{

        public ImageView img_avatar;
        public StarBar starBar;
        public ImageView img_goods;
        public TextView txt_name;
        public TextView txt_time;
        public TextView txt_content;
        public TextView txt_order_time;
        public TextView txt_arrt;
        public TextView txt;
    }

}
