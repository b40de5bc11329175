/*
 * Binds promotional product entries into RecyclerView rows. Each row shows a title, an image, a
 * struck-through market price, a real price and a cart button. Each bind attaches two click paths
 * to the listener. A tap on the row reports onItemClick, and a tap on the cart image reports
 * onItemAddCartClick with the entry's sku id. Both pass the product image view rather than the
 * view that was tapped.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.List;

public class KillAdapter extends RecyclerView.Adapter<KillAdapter.ViewHolder> {

    private List<AdvertsDetail> killList;

    private Context context;

    private OnItemClickListener onItemClickListener;

    public KillAdapter(Context context, List<AdvertsDetail> killList) {
        this.context = context;
        this.killList = killList;
    }

    /**
     * Only swaps the reference and makes no notify call. The sku lookup in the cart click reads
     * this field when the tap happens.
     */
    public void setData(List<AdvertsDetail> killList) {
        this.killList = killList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kill, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // Every step, including both click listeners, is inside the try. A null title writes
        // empty text, so the row still gets its click listeners on this bind.
        if (killList != null && killList.get(position) != null) {
            try {
                viewHolder.tv_name.setText(killList.get(position).getTitle() != null ? killList.get(position).getTitle().toString() : "");
                // The product image is loaded through ImageUtil.fuz into img_pro.
                ImageUtil.fuz(killList.get(position).getGoodimg(), viewHolder.img_pro, context);

                viewHolder.img_cart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sku id is read from the killList field at tap time, not at bind
                        // time. If setData has replaced the list since the bind, the id comes from
                        // the new list at that position.
                        onItemClickListener.onItemAddCartClick(viewHolder.img_pro, position, killList.get(position).getSku_id());
                    }
                });

                // A null market price clears the text. A price of 99 shows as "¥ 99".
                if (killList.get(position).getMarket_price() != null) {
                    viewHolder.tv_old_amount.setText("¥ " + killList.get(position).getMarket_price());
                } else {
                    viewHolder.tv_old_amount.setText("");
                }
                // setFlags replaces every paint flag with anti-aliasing plus strike-through, so
                // the old price is drawn crossed out. It runs on each bind, even when the text is
                // empty.
                viewHolder.tv_old_amount.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                if (killList.get(position).getReal_price() != null) {
                    viewHolder.tv_amount.setText("¥ " + killList.get(position).getReal_price());
                } else {
                    viewHolder.tv_amount.setText("");
                }

                // The row tap passes img_pro rather than the tapped view v, the same view the cart
                // callback receives.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(viewHolder.img_pro, position);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        if (killList != null) {
            return killList.size();
        }
        return 0;
    }

    /**
     * Caches the image, cart button and three price and title views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_pro, img_cart;
        TextView tv_name, tv_amount, tv_old_amount;

        public ViewHolder(@NonNull View view) {
            super(view);

            img_cart = (ImageView) view.findViewById(R.id.img_cart);
            img_pro = (ImageView) view.findViewById(R.id.img_pro);
            tv_old_amount = (TextView) view.findViewById(R.id.tv_old_amount);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * This adapter calls onItemClick and onItemAddCartClick. onItemLongClick is not called here.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemAddCartClick(View view, int position, String pro_id);
    }
}
