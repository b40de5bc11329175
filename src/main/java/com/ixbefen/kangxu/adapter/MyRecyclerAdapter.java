/*
 * Shows a RecyclerView list of order items, each row inflated from item_item_order and showing
 * only the item's image. The adapter holds the order list, a presenter and one int given at
 * construction. A tap on a row's ll_ces area calls the presenter's pay method with that int.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.OrderObject;
import com.ixbefen.kangxu.persenter.OrderListPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {
    private List<OrderObject> mList;
    private Context mContext;
    private OrderListPersenterImpl mPersenter;
    /**
     * Set once in the constructor; it is the value passed to pay when any row is tapped, whatever
     * that row's position.
     */
    private int pos;
    public MyRecyclerAdapter(Context context, List<OrderObject> list, OrderListPersenterImpl persenter, int pos) {
        this.mList = list;
        mContext = context;
        this.mPersenter = persenter;
        this.pos = pos;
    }

    @Override
    public MyRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_order
                , parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRecyclerAdapter.ViewHolder holder, int position) {
        ImageUtil.fuz(mList.get(position).getImg_url(), holder.mImg, mContext);
        holder.ll_ces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPersenter.pay(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private LinearLayout ll_ces;
        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.img_goods);
            ll_ces = (LinearLayout) view.findViewById(R.id.ll_ces);
        }
    }

}
