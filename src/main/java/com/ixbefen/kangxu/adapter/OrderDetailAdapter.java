/*
 * Feeds a list with the items of an order being confirmed, one row per BuyCatDetail, showing name,
 * attributes, price, image and count. setData stores the list and the presenter, then precomputes
 * a minimum count per row into lowest_nums, which the decrease button checks. The increase and
 * decrease buttons edit the row's amount field and report the new count to the presenter by
 * position. setIsNowBuy switches rows between an editable amount block and a fixed count text.
 * setData must run before rows can be tapped, since the click handlers call the presenter it
 * supplies.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.BuyCatDetail;
import com.ixbefen.kangxu.persenter.OrderDetailPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.util.StrUtil;
import com.ixbefen.kangxu.widget.MoneyView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    private Context context;
    private List<BuyCatDetail> buyCatDetails;
    /**
     * When true, rows show the editable amount controls; when false, a plain count. Nothing here
     * calls notifyDataSetChanged, so a change only shows on rows bound afterwards.
     */
    private boolean isNowBuy = false;

    /**
     * Parallel to buyCatDetails: entry i is the lowest count row i may be decreased to.
     */
    private List<Integer> lowest_nums = new ArrayList<>();
    private OrderDetailPersenterImpl mPersenter;

    public OrderDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BuyCatDetail> buyCatDetails, OrderDetailPersenterImpl mPersenter) {
        this.buyCatDetails = buyCatDetails;
        this.mPersenter = mPersenter;

        // Runs after the assignment so lowest_nums is rebuilt index for index against the new
        // list.
        getListNum(buyCatDetails);
    }

    // Minimum purchase count per item: the bulk-sale amount when bulk sale is on, otherwise 1
    private void getListNum(List<BuyCatDetail> details) {
        // Cleared first so a second setData replaces the old minimums instead of appending to
        // them.
        lowest_nums.clear();
        for (int i = 0; i < details.size(); i++) {
            if (details.get(i).getIs_muchsell() != null && details.get(i).getIs_muchsell().equals("1")) {
                // The second argument, 1, is the fallback passed to StrUtil.convertToInt; e.g.
                // is_muchsell "1" with muchsell_num "6" gives a minimum of 6.
                lowest_nums.add(StrUtil.convertToInt(details.get(i).getMuchsell_num(), 1));
            } else {
                lowest_nums.add(1);
            }
        }

    }

    public void setIsNowBuy(boolean state) {
        isNowBuy = state;
    }

    @Override
    public int getCount() {
        // 数据集合长度
        if (buyCatDetails != null) {
            return buyCatDetails.size();
        } else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (buyCatDetails != null) {
            return buyCatDetails.get(position);

        } else
            return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Viewholder holder;
        // Child views are looked up only for a freshly inflated row; a recycled row reuses the
        // holder from its tag, so every view below must be reset for the current position.
        if (convertView == null) {

            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_orderlist, null);// 实例化布局
            holder.cb_shop = (CheckBox) convertView.findViewById(R.id.cb_shop);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txt_price = (MoneyView) convertView.findViewById(R.id.txt_price);
            holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.ll_amount = (LinearLayout) convertView.findViewById(R.id.ll_amount);
            holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
            holder.txt_cha = (TextView) convertView.findViewById(R.id.txt_cha);
            holder.btnIncrease = (Button) convertView.findViewById(R.id.btnIncrease);
            holder.btnDecrease = (Button) convertView.findViewById(R.id.btnDecrease);
            holder.etAmount = (EditText) convertView.findViewById(R.id.etAmount);
            holder.txt_price_n = (TextView) convertView.findViewById(R.id.txt_price_n);

            convertView.setTag(holder);// 缓冲

        } else {
            holder = (Viewholder) convertView.getTag();// 如果这个时候有缓存就拿出来
        }

        // Both start hidden; the isNowBuy block at the end decides txt_count's final visibility.
        holder.txt_count.setVisibility(View.GONE);
        holder.cb_shop.setVisibility(View.GONE);

        holder.txt_name.setText(buyCatDetails.get(position).getName());
        holder.txt_content.setText(buyCatDetails.get(position).getAttributes());
        holder.txt_price.setMoneyText(buyCatDetails.get(position).getPrice());
        holder.txt_price_n.setText("¥" + buyCatDetails.get(position).getPrice());
        ImageUtil.fuz(buyCatDetails.get(position).getImgurl(), holder.img_icon, context);
        holder.txt_count.setText("" + buyCatDetails.get(position).getCount());
        holder.etAmount.setText("" + buyCatDetails.get(position).getCount());

        // Listeners are replaced on every bind, so a recycled row's buttons act on the current
        // position and its holder.
        holder.btnDecrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The field takes digits only; empty text gives -1 and changes nothing.
                int amount = StrUtil.convertToInt(holder.etAmount.getText().toString(), -1);
                if (amount < 0) {
                    return;
                }
                // Decreases only while above the row's minimum; e.g. with a minimum of 6, a field
                // showing 7 becomes 6, and at 6 the presenter is asked to show the minimum
                // instead.
                if (amount > lowest_nums.get(position)) {

                    amount = amount - 1;
                    holder.etAmount.setText("" + amount);

                    // The new count goes only to the presenter; this adapter does not write it
                    // back into buyCatDetails.
                    mPersenter.onAmountChange(position, amount);
                } else {
                    mPersenter.onShowLowest(lowest_nums.get(position));
                }

            }

        });

        holder.btnIncrease.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same parse and empty-text guard as decrease; there is no upper bound here, so
                // each tap adds one.
                int amount = StrUtil.convertToInt(holder.etAmount.getText().toString(), -1);
                if (amount < 0) {
                    return;
                }
                amount = amount + 1;
                holder.etAmount.setText("" + amount);

                mPersenter.onAmountChange(position, amount);
            }

        });

        // Now-buy rows show the amount controls and hide the fixed count and txt_cha; otherwise
        // the amount block is INVISIBLE, so it still keeps its layout space.
        if (isNowBuy) {
            holder.txt_count.setVisibility(View.GONE);
            holder.ll_amount.setVisibility(View.VISIBLE);
            holder.txt_cha.setVisibility(View.GONE);
        } else {
            holder.txt_count.setVisibility(View.VISIBLE);
            holder.ll_amount.setVisibility(View.INVISIBLE);
            holder.txt_cha.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    public class Viewholder {
        public CheckBox cb_shop;
        public ImageView img_icon;
        public TextView txt_name, txt_content, txt_count, txt_cha, txt_price_n;
        public MoneyView txt_price;
        public LinearLayout ll_amount;
        public Button btnIncrease, btnDecrease;
        public EditText etAmount;
    }
}
