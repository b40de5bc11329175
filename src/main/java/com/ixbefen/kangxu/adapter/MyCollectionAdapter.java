/*
 * Feeds a list view with collected goods. Each row shows a date label when its browse time is more
 * than a day before the previous row's, plus the goods name, a price, a struck-through second
 * price and an image. Tapping the price, second price, image or name opens ProductDetailActivity
 * with the goods id as "skuid". The delete icon, cart icon and checkbox changes are passed to the
 * presenter. Selection lives in a static position-to-boolean map that setdata rebuilds, and the
 * edit and select-all flags decide how checkboxes are drawn; the class never calls
 * notifyDataSetChanged, so callers refresh the list after setdata or flag changes.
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
import com.ixbefen.kangxu.model.CollectionDetail;
import com.ixbefen.kangxu.persenter.MyCollectionPersenterImpl;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.MathUtil;

import java.util.HashMap;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {
    private List<CollectionDetail> collectionDetails;
    private MyCollectionPersenterImpl mPersenter;
    private Context context;
    /**
     * Browse time, in seconds, of the row above the one being bound (row 0's own for row 0).
     * getView compares the current row against it to decide whether that row starts a new date
     * group.
     */
    private int timeString;
    /**
     * Edit mode: while true, getView shows each row's checkbox; setIsUpdate flips it.
     */
    private boolean isUpdate = false;
    /**
     * Selection per row position. Being static, one map is shared by every instance, and
     * constructing another adapter or calling setdata on any instance replaces it for all of them.
     */
    private static HashMap<Integer, Boolean> isSelected;
    /**
     * Select-all mode: while true, each row that getView binds is written into isSelected as
     * selected.
     */
    private boolean isAll = false;


    /**
     * The selection map starts empty, so rows must not be bound before setdata fills it; with no
     * data getCount returns 0 and no rows are requested.
     */
    public MyCollectionAdapter(Context context, MyCollectionPersenterImpl persenter) {
        this.context = context;
        this.mPersenter = persenter;
        isSelected = new HashMap<Integer, Boolean>();
    }

    /**
     * Replaces the rows and resets selection to one false entry per position, keys 0 to size-1; a
     * null list throws NullPointerException at size().
     */
    public void setdata(List<CollectionDetail> collectionDetails) {
        this.collectionDetails = collectionDetails;
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < collectionDetails.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    /**
     * Only sets the flag; rows change on their next getView, and the map is not touched here.
     */
    public void setAllSelected(boolean b) {
        isAll = b;
    }

    /**
     * Sets every entry to b, walking keys 0 to size-1 as setdata lays them out; the map never
     * grows here.
     */
    public void setIsSelected(boolean b) {
        if (isSelected != null) {
            for (int i = 0; i < isSelected.size(); i++) {
                getIsSelected().put(i, b);
            }
        }
    }

    /**
     * Flips edit mode on each call, so two calls restore the previous state.
     */
    public void setIsUpdate() {
        this.isUpdate = isUpdate ? false : true;
    }

    public boolean GetIsUpdate() {
        return isUpdate;
    }

    @Override
    public int getCount() {
        return collectionDetails == null ? 0 : collectionDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return collectionDetails == null ? null
                : collectionDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder viewholder;
        View view = null;

        // Inflates and caches a holder only for a fresh row; recycled rows reuse the holder stored
        // as their tag.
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
            viewholder.mv_price = view.findViewById(R.id.mv_price);
            viewholder.checkbox = view.findViewById(R.id.checkbox);

            view.setTag(viewholder);
        } else {
            view = convertView;
            viewholder = (Viewholder) view.getTag();

        }

        // Any exception here, such as a non-numeric or out-of-int-range browse time, is swallowed.
        // The row then shows its own name, with its prices and image cleared.
        try {
            // 与上一条相隔超过一天时显示日期
            if (position == 0) {
                timeString = Integer.parseInt(collectionDetails.get(position)
                        .getBrowse_time());
                viewholder.txt_date.setVisibility(View.VISIBLE);
                viewholder.txt_date.setText(DataUtil.timeStamp2Date(
                        collectionDetails.get(position).getBrowse_time(),
                        "MM月-dd日"));
            } else {
                // The date shows only if the previous row's time is more than 86400 seconds later:
                // previous 200000 and current 100000 gives 186400 < 200000, so it shows; current
                // 120000 gives 206400, so it is hidden. Rows ordered oldest first therefore never
                // show a date after row 0.
                timeString = Integer.parseInt(collectionDetails.get(position - 1)
                        .getBrowse_time());
                if (timeString > Integer.parseInt(collectionDetails.get(position)
                        .getBrowse_time()) + 24 * 60 * 60) {
                    viewholder.txt_date.setVisibility(View.VISIBLE);
                    viewholder.txt_date.setText(DataUtil.timeStamp2Date(
                            collectionDetails.get(position).getBrowse_time(),
                            "MM月-dd日"));
                } else {
                    viewholder.txt_date.setVisibility(View.GONE);
                }
            }
            viewholder.txt_goods_name.setText(collectionDetails.get(position).getGoods_name());
            viewholder.txt_price.setText(MathUtil.GettwoXS(collectionDetails.get(position).getGoods_pice()) + "");
            viewholder.mv_price.setText("¥" + MathUtil.GettwoXS(collectionDetails.get(position).getM_price()));
            // ORs the strike-through bit into the existing paint flags, so other flags already on
            // the paint stay set.
            viewholder.mv_price.getPaint().setFlags(viewholder.mv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ImageUtil.fuz(collectionDetails.get(position).getGoods_img_url(), viewholder.img_goods_imgurl, context);
        } catch (Exception e) {
            viewholder.txt_goods_name.setText(collectionDetails.get(position).getGoods_name());
            viewholder.txt_price.setText("");
            viewholder.mv_price.setText("");
            viewholder.img_goods_imgurl.setImageDrawable(null);
        }

        // Listeners are set on every bind so a recycled row's clicks use its current position; all
        // four open-detail listeners do the same thing.
        viewholder.mv_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", collectionDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        viewholder.txt_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", collectionDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        viewholder.img_goods_imgurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", collectionDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });
        viewholder.txt_goods_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("skuid", collectionDetails.get(position).getGoods_id());
                context.startActivity(intent);
            }
        });


        // Unboxes the map entry, so a position with no entry throws NullPointerException; setdata
        // provides one for each row.
        viewholder.checkbox.setChecked(getIsSelected().get(position));
        if (isUpdate == false) {
            viewholder.checkbox.setVisibility(View.GONE);
        } else {
            viewholder.checkbox.setVisibility(View.VISIBLE);
        }

        // In select-all mode the map is updated as rows are bound, so only positions bound so far
        // become true here; setIsSelected(true) marks all of them.
        if (isAll) {
            isSelected.put(position, true);
            viewholder.checkbox.setChecked(true);
        } else {
            if (isSelected != null) {
                viewholder.checkbox.setChecked(isSelected.get(position));
            }
        }


        viewholder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row id and position to the presenter as strings; the list and map are
                // not changed here.
                mPersenter.deleteicon(collectionDetails.get(position).getId() + "", position + "");


            }
        });

        // The CheckBox has already toggled itself when this runs, so the map is flipped to match.
        // Unchecking always clears select-all and reports false; checking reports whether every
        // entry is now true.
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

        viewholder.img_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.Addcart(collectionDetails.get(position).getGoods_id(), collectionDetails.get(position).getGoods_name());
            }
        });


        return view;
    }


    /**
     * Returns the live shared map itself, so changes made by callers affect what getView draws.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Checks keys 0 to size-1 and stops at the first false. A non-null empty map gives true and a
     * null map false; a missing key would throw when unboxed.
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
     * Caches the row's views once per inflated layout so recycled rows skip findViewById.
     */
    public class Viewholder {
        public ImageView img_goods_imgurl;
        public ImageView img_delete;
        public ImageView img_add_cat;
        public TextView txt_date;
        public TextView txt_goods_name;
        public TextView txt_price;
        public TextView mv_price;
        private CheckBox checkbox;
    }

}
