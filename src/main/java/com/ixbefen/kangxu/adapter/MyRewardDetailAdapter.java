/*
 * ListView adapter for reward detail rows: each OrderAmountModel becomes a row with avatar,
 * nickname, order date, a share amount and one text line per goods entry. setData only swaps the
 * list reference and does not notify the list view. Row views are recycled through a tag-held
 * ViewHolder, so every field is rewritten on each bind.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.CountModel;
import com.ixbefen.kangxu.model.OrderAmountModel;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.widget.CircleImageView;

import java.util.List;

public class MyRewardDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData runs, and getCount then reports zero rows.
     */
    private List<OrderAmountModel> lists;

    public MyRewardDetailAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderAmountModel> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        if (lists != null)
            return lists.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (lists != null)
            return lists.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //判断是否缓存
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the row's root in the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward,
                    null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.ll_goods_count = (LinearLayout) convertView.findViewById(R.id.ll_goods_count);
            viewHolder.img_avatar = (CircleImageView)convertView.findViewById(R.id.img_avatar);
            viewHolder.tv_str = (TextView)convertView.findViewById(R.id.tv_str);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtil.avatarImageNew(lists.get(position).getAvatar(), viewHolder.img_avatar, context);
        viewHolder.tv_name.setText("用户名：" + lists.get(position).getNickname());
        // The model time goes through DataUtil.timeStamp2Date with the pattern yyyy-MM-dd, so only
        // the date shows after the order-time label.
        String time = DataUtil.timeStamp2Date(lists.get(position).getTime(), "yyyy-MM-dd");
        viewHolder.tv_time.setText("下单时间：" + time);
        viewHolder.tv_str.setText("分成");
        // Concatenating with an empty string turns the amount into text; an int passed straight to
        // setText would be read as a string resource id.
        viewHolder.tv_count.setText("" + lists.get(position).getAmount());
        // A recycled row still holds the goods lines of the row it showed before, so they are
        // cleared before the current ones are added.
        viewHolder.ll_goods_count.removeAllViews();
        if(lists.get(position).getGoods() != null){
            List<CountModel> lists_goods = lists.get(position).getGoods();
            // Each goods entry becomes a new size-16 TextView reading the name, two spaces, then
            // "X" and the count; a count of 3 ends in "X 3".
            for (int i = 0; i < lists_goods.size(); i++){
                TextView textview = new TextView(context);
                textview.setText(lists_goods.get(i).getGoodname() + "  X " + lists_goods.get(i).getCount());
                textview.setTextColor(context.getResources().getColor(R.color.blackside));
                textview.setTextSize(16);
                viewHolder.ll_goods_count.addView(textview);
            }
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_count;
        private TextView tv_str;
        private LinearLayout ll_goods_count;
        private CircleImageView img_avatar;
    }
}
