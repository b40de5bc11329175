/*
 * Feeds a list view with browsing-history goods, using the same row layout as the collection list.
 * Each row shows a date label when its browse time is more than a day before the previous row's,
 * plus the name, a price, an optional struck-through second price and an image. Taps on the price,
 * name or image open ProductDetailActivity with the goods id as "skuid". Delete, add-to-cart and
 * checkbox changes go to the presenter. Selection is a static position-to-boolean map rebuilt by
 * setdata, and the edit and select-all flags steer checkbox drawing; no notifyDataSetChanged is
 * called here, so callers refresh the list themselves.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.ProductDetailActivity;
import com.ixbefen.kangxu.model.HistoryDetail;
import com.ixbefen.kangxu.persenter.MyHistoryPersenterImpl;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.MathUtil;

import java.util.HashMap;
import java.util.List;

public class MyHistoryAdapter extends BaseAdapter {
    private List<HistoryDetail> historyDetails;
    private MyHistoryPersenterImpl mPersenter;
    private Context context;
    /**
     * Browse time, in seconds, of the row above the one being bound (row 0's own for row 0).
     * getView uses it to decide whether the current row shows a date.
     */
    private int timeString;
    /**
     * Edit mode: getView shows checkboxes only while this is true.
     */
    private boolean isUpdate = false;
    /**
     * Static, so one selection map is shared by every instance, and each constructor or setdata
     * call replaces it for all of them.
     */
    private static HashMap<Integer, Boolean> isSelected;
    /**
     * While true, getView marks each row it binds as selected.
     */
    private boolean isAll = false;


    public MyHistoryAdapter(Context context, MyHistoryPersenterImpl mPersenter) {
        this.context = context;
        this.mPersenter = mPersenter;
        isSelected = new HashMap<Integer, Boolean>();
    }

    /**
     * Resets selection to false for positions 0 to size-1; the list must be non-null or size()
     * throws.
     */
    public void setdata(List<HistoryDetail> historyDetails) {
        this.historyDetails = historyDetails;
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < historyDetails.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public void setAllSelected(boolean b) {
        isAll = b;
    }

    /**
     * Writes b into keys 0 to size-1, which match positions only because setdata creates them that
     * way.
     */
    public void setIsSelected(boolean b) {
        if (isSelected != null) {
            for (int i = 0; i < isSelected.size(); i++) {
                getIsSelected().put(i, b);
            }
        }
    }

    /**
     * Each call flips edit mode.
     */
    public void setIsUpdate() {
        this.isUpdate = isUpdate ? false : true;
    }

    public boolean GetIsUpdate() {
        return isUpdate;
    }

    @Override
    public int getCount() {
        return historyDetails == null ? 0 : historyDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return historyDetails == null ? null
                : historyDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder viewholder;
        View view = null;

        // Builds and tags a holder for new rows; recycled rows fetch theirs from the tag.
        if (convertView == null) {

            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_fragment_myhistory, null);
            viewholder.img_goods_imgurl = view
                    .findViewById(R.id.img_goods_imgurl);
            viewholder.img_delete = view.findViewById(R.id.img_delete);
            viewholder.img_add_cat = view.findViewById(R.id.img_add_cat);
            viewholder.txt_date = view.findViewById(R.id.txt_date);
            viewholder.txt_goods_name = view.findViewById(R.id.txt_goods_name);
            viewholder.txt_price = view.findViewById(R.id.txt_price);
            viewholder.m_price = view.findViewById(R.id.mv_price);
            viewholder.checkbox = view.findViewById(R.id.checkbox);

            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = (Viewholder) view.getTag();

        }
        // 与上一条相隔超过一天时显示日期
        if (position == 0) {
            // There is no try block here, so a browse time that is not a whole number within int
            // range throws NumberFormatException out of getView.
            timeString = Integer.parseInt(historyDetails.get(position)
                    .getBrowse_time());
            viewholder.txt_date.setVisibility(View.VISIBLE);
            viewholder.txt_date.setText(DataUtil.timeStamp2Date(
                    historyDetails.get(position).getBrowse_time(), "MM月-dd日"));
        } else {
            // The date shows only when the previous row is more than 86400 seconds later: previous
            // 300000 and current 200000 gives 286400 < 300000, so it shows; current 250000 gives
            // 336400, so it is hidden.
            timeString = Integer.parseInt(historyDetails.get(position - 1).getBrowse_time());
            if (timeString > Integer.parseInt(historyDetails.get(position)
                    .getBrowse_time()) + 24 * 60 * 60) {
                viewholder.txt_date.setVisibility(View.VISIBLE);
                viewholder.txt_date.setText(DataUtil.timeStamp2Date(
                        historyDetails.get(position).getBrowse_time(), "MM月-dd日"));
            } else {
                viewholder.txt_date.setVisibility(View.GONE);
            }
        }
        viewholder.txt_goods_name.setText(historyDetails.get(position).getGoods_name());
        viewholder.txt_price.setText(MathUtil.GettwoXS(historyDetails.get(position).getGoods_pice()) + "");
        // A second price of zero or less leaves the field blank; a strike-through flag set on an
        // earlier bind stays on the paint but draws nothing without text.
        if(historyDetails.get(position).getM_price() > 0.0f){
            viewholder.m_price.setText("¥"+MathUtil.GettwoXS(historyDetails.get(position).getM_price()));
            viewholder.m_price.getPaint().setFlags(viewholder.m_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewholder.m_price.setText("");
        }
        ImageUtil.fuz(historyDetails.get(position).getGoods_img_url(), viewholder.img_goods_imgurl, context);

        // Click listeners are reassigned on every bind so recycled rows capture the current
        // position.
        viewholder.m_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", historyDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        viewholder.txt_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", historyDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        viewholder.img_goods_imgurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", historyDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        viewholder.txt_goods_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", historyDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });


        // Unboxing a missing entry throws NullPointerException, so setdata must have covered this
        // position.
        viewholder.checkbox.setChecked(getIsSelected().get(position));
        if (isUpdate == false) {
            viewholder.checkbox.setVisibility(View.GONE);
        } else {
            viewholder.checkbox.setVisibility(View.VISIBLE);
        }


        // Sends the row id and position, both as strings, to the presenter.
        viewholder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.deleteicon(historyDetails.get(position).getId() + "", position + "");
            }
        });

        viewholder.img_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Select-all writes true only for rows as they are bound; setIsSelected(true) covers the
        // whole map.
        if (isAll) {
            isSelected.put(position, true);
            viewholder.checkbox.setChecked(true);
        } else {
            if (isSelected != null) {
                viewholder.checkbox.setChecked(isSelected.get(position));
            }
        }


        // Runs after the CheckBox has toggled itself, so the map flips to match. Unchecking clears
        // select-all and reports false; checking reports whether all entries are now true.
        viewholder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected.get(position)) {
                    isAll = false;
                    mPersenter.isAll(false);
                    isSelected.put(position, false);
                } else {
                    isSelected.put(position, true);
                    mPersenter.isAll(isSelectedAll());
                }

            }
        });

        // Replaces the empty listener set above, so the cart icon passes the goods id and name to
        // the presenter.
        viewholder.img_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.Addcart(historyDetails.get(position).getGoods_id(), historyDetails.get(position).getGoods_name());
            }
        });


        return view;
    }

    /**
     * Hands out the shared map itself, not a copy.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Stops at the first false among keys 0 to size-1; an empty map returns true and a null one
     * false.
     */
    public boolean isSelectedAll() {
        if (isSelected != null) {
            for (int i = 0; i < isSelected.size(); i++) {
                if (isSelected.get(i) == false) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated.
     */
    public class Viewholder {
        public ImageView img_goods_imgurl;
        public ImageView img_delete;
        public ImageView img_add_cat;
        public TextView txt_date;
        public TextView txt_goods_name;
        public TextView txt_price;
        public TextView m_price;
        private CheckBox checkbox;
    }

}
