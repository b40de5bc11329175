/*
 * Builds one list row per OrderDetail for an order-list page. Each row shows the order's products
 * in a horizontal RecyclerView, the paid amount, the total item count and a status label. The
 * order_status string picks the label, the action button's text and handler, and whether the
 * delete, logistics and return buttons show. Every action hands the row position to the
 * OrderListPersenterImpl given at construction; only the logistics button starts an activity
 * itself. setOrderDetailList only stores the list and calls no notifyDataSetChanged.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.LogisticsActivity;
import com.ixbefen.kangxu.model.OrderDetail;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.persenter.OrderListPersenterImpl;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.widget.MoneyView;

import java.util.List;

public class OrderListFragmentAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView, so these hold only the last bound row's adapter and layout
     * manager; each row's RecyclerView keeps its own.
     */
    private MyRecyclerAdapter mMyAdapter;
    private LinearLayoutManager mLayoutManager;

    private Context context;
    private List<OrderDetail> orderDetailList;

    public OrderListFragmentAdapter(Context context, OrderListPersenterImpl mPersenter) {
        this.context = context;
        this.mPersenter = mPersenter;
    }

    /**
     * Receives every row action from the click handlers, keyed by list position.
     */
    private OrderListPersenterImpl mPersenter;

    public void setOrderDetailList(List<OrderDetail> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    @Override
    public int getCount() {
        // 数据集合长度
        if (orderDetailList != null) {
            return orderDetailList.size();
        } else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (orderDetailList != null) {
            return orderDetailList.get(position);

        } else
            return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Viewholder holder;
        if (convertView == null) {

            holder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list, null);// 实例化布局
            holder.recycler_view = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            holder.txt_next = (TextView) convertView.findViewById(R.id.txt_next);
            holder.txt_logistics = (TextView) convertView.findViewById(R.id.txt_logistics);
            holder.mv_amount = (MoneyView) convertView.findViewById(R.id.mv_amount);
            holder.text_stauts = (TextView) convertView.findViewById(R.id.text_stauts);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.txt_goods_count = (TextView) convertView.findViewById(R.id.txt_goods_count);

            holder.img_cf = (ImageView) convertView.findViewById(R.id.img_cf);
            holder.img_prescription = (ImageView) convertView.findViewById(R.id.img_prescription);
            holder.txt_returngoods = (TextView) convertView.findViewById(R.id.txt_returngoods);
            holder.rl_goods = (RelativeLayout) convertView.findViewById(R.id.rl_goods);

            convertView.setTag(holder);// 缓冲

        } else {
            holder = (Viewholder) convertView.getTag();// 如果这个时候有缓存就拿出来
        }
        // Any exception in this block, such as a non-numeric object_count, is caught and ignored;
        // the remaining steps in the block are skipped and the rest of the row still binds.
        try {
            // Resets come first so a recycled row shows no leftover return button, products, count
            // or logistics handler if a later step here throws.
            holder.txt_returngoods.setVisibility(View.GONE);
            holder.recycler_view.setAdapter(null);
            holder.txt_goods_count.setText("");
            holder.txt_logistics.setOnClickListener(null);
            holder.mv_amount.setMoneyText("" + orderDetailList.get(position).getDisbursements());

            // A fresh product adapter and horizontal layout manager are created for each bind,
            // given the presenter and this row's position.
            mMyAdapter = new MyRecyclerAdapter(context, orderDetailList.get(position).getOrder_object(), mPersenter, position);
            mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recycler_view.setLayoutManager(mLayoutManager);
            holder.recycler_view.setAdapter(mMyAdapter);
            holder.txt_next.setVisibility(View.VISIBLE);
            holder.txt_logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LogisticsActivity.class);
                    // The order number is passed to LogisticsActivity under the key orderno.
                    intent.putExtra("orderno", orderDetailList.get(position).getOrderno());
                    context.startActivity(intent);
                }
            });

            // Sums object_count over the order's products, e.g. counts "2" and "3" give 共5件商品; a
            // count Integer.parseInt rejects throws, leaving the text empty from the reset above.
            int count = 0;
            for (int i = 0; i < orderDetailList.get(position).getOrder_object().size(); i++) {
                int c = Integer.parseInt(((OrderObject) orderDetailList.get(position).getOrder_object().get(i)).getObject_count());
                count += c;
            }
            holder.txt_goods_count.setText("共" + count + "件商品");
        } catch (Exception e) {

        }

        // Orders with is_rxd 1 show both prescription icons; is_generaterxd picks the icon and the
        // flag passed to generaterxd, 1 when it is 1 and 0 otherwise.
        if (orderDetailList.get(position).getIs_rxd() == 1) {
            holder.img_prescription.setVisibility(View.VISIBLE);
            holder.img_cf.setVisibility(View.VISIBLE);

            if (orderDetailList.get(position).getIs_generaterxd() == 1) {
                holder.img_cf.setImageResource(R.mipmap.ic_cf);
                holder.img_cf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPersenter.generaterxd(1, position);
                    }
                });
            } else {
                holder.img_cf.setImageResource(R.mipmap.ic_qkcf);
                holder.img_cf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPersenter.generaterxd(0, position);
                    }
                });
            }
        } else {
            holder.img_prescription.setVisibility(View.GONE);
            holder.img_cf.setVisibility(View.GONE);
        }
        // Delete starts invisible and is shown only for statuses 13, 15 and 12 below, though its
        // listener is attached on every row.
        holder.img_delete.setVisibility(View.INVISIBLE);
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPersenter.delete("14", position);
            }
        });
        holder.txt_returngoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.returngoods(position);
            }
        });
        // Hidden by default; only status 4 shows the logistics button.
        holder.txt_logistics.setVisibility(View.GONE);
        // A recycled row may still carry the action of another order
        holder.txt_next.setOnClickListener(null);
        // txt_next was made visible in the try block, so only the default case hides it; cases
        // without an action keep the listener cleared above, so tapping them does nothing.
        switch (orderDetailList.get(position).getOrder_status()) {
            case "0":
                holder.txt_next.setText("去支付");
                holder.txt_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPersenter.pay(position);
                    }
                });
                holder.text_stauts.setText("待付款");
                break;
            case "13":
                holder.txt_next.setText("已取消");
                holder.text_stauts.setText("已取消");
                holder.img_delete.setVisibility(View.VISIBLE);
                holder.txt_returngoods.setVisibility(View.GONE);
                break;
            case "14":
                holder.txt_next.setText("已退货");
                holder.text_stauts.setText("已退货");
                holder.txt_returngoods.setVisibility(View.GONE);
                break;
            case "3":
                holder.txt_next.setText("提醒发货");
                holder.txt_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPersenter.tcfh(position);
                    }
                });
                holder.text_stauts.setText("待发货");
                holder.txt_returngoods.setVisibility(View.GONE);
                break;
            case "15":
                holder.txt_next.setText("已退货");
                holder.text_stauts.setText("已退货");
                holder.img_delete.setVisibility(View.VISIBLE);
                holder.txt_returngoods.setVisibility(View.GONE);
                break;
            case "4":
                holder.txt_logistics.setVisibility(View.VISIBLE);
                holder.txt_next.setText("确认收货");
                holder.txt_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPersenter.qrsh(position);
                    }
                });
                holder.text_stauts.setText("待收货");
                holder.txt_returngoods.setVisibility(View.GONE);
                break;
            case "12":
                holder.txt_next.setText("订单完成");
                holder.text_stauts.setText("已完成");
                holder.img_delete.setVisibility(View.VISIBLE);
                // Return is offered only within seven days: both times come back as numeric
                // strings and their difference is compared with 604800, so they must be in
                // seconds; e.g. a 3-day-old order differs by 259200 and shows the return button.
                String order_date = orderDetailList.get(position).getOrder_date();
                String wo = DataUtil.getTime(order_date);
                long order_time = Long.parseLong(wo);
                String now = DataUtil.getTimeSHI();
                long now_time = Long.parseLong(now);
                if ((now_time - order_time) > 60 * 60 * 24 * 7) {// 7天
                    holder.txt_returngoods.setVisibility(View.GONE);
                } else {
                    holder.txt_returngoods.setVisibility(View.VISIBLE);
                }
                break;
            case "5":
                holder.txt_next.setText("立即评价");
                holder.txt_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPersenter.ljpj(position);
                    }
                });
                holder.text_stauts.setText("已完成");
                holder.txt_returngoods.setVisibility(View.GONE);
                break;
            default:
                // Unknown statuses hide the action button and clear the label; the button becomes
                // visible again only when a later bind reaches the setVisibility call in the try
                // block.
                holder.txt_next.setVisibility(View.GONE);
                holder.text_stauts.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Holds one order row's child views, looked up once per inflated row and kept in its tag.
     */
    public class Viewholder {
        public RecyclerView recycler_view;
        public TextView txt_next, txt_logistics;
        public MoneyView mv_amount;
        public TextView text_stauts;
        public ImageView img_delete;
        public TextView txt_goods_count;
        public ImageView img_prescription, img_cf;
        public TextView txt_returngoods;
        public RelativeLayout rl_goods;
    }

}
