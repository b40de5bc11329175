/*
 * Binds doctor records into RecyclerView rows. Each row shows the name, consultation count, title,
 * specialty, hospital, fee, online-state icon and distance. onCreateViewHolder inflates a row and
 * caches its views in a holder, and onBindViewHolder fills them for each position. A tap on a row
 * reaches the listener set through setOnItemClickListener, together with the position captured at
 * bind time.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.DoctorModel;

import java.util.List;

public class InquiryHomeAdapter extends RecyclerView.Adapter<InquiryHomeAdapter.ViewHolder> {

    private List<DoctorModel> mList;

    private Context context;

    private OnItemClickListener onItemClickListener;

    public InquiryHomeAdapter(Context context, List<DoctorModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Only swaps the reference and makes no notify call. Rows already on screen keep their old
     * content until the caller notifies the adapter.
     */
    public void setData(List<DoctorModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the RecyclerView's layout params but
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A null entry skips the whole bind. The recycled holder then keeps whatever text and
        // listener it last had.
        if (mList != null && mList.get(position) != null) {
            // Any exception from the setters is swallowed, and fields after the failing one keep
            // their recycled values. The click listener is set outside this try, so it is still
            // attached.
            try {
                // Concatenating with an empty string turns a null name into the text "null"
                // instead of throwing.
                holder.tv_name.setText("" + mList.get(position).getTruename());
                holder.tv_count.setText("问诊量：" + mList.get(position).getNumber());
                holder.tv_doctor_title.setText(mList.get(position).getTitle());
                holder.tv_sc.setText("擅长：" + mList.get(position).getSpecialty());
                holder.tv_un.setText(mList.get(position).getHname());
                // The currency sign comes after the fee, so a fee of 30 shows as "30¥".
                holder.tv_it.setText(mList.get(position).getFee_value() + "¥");
                // An online status of "1" selects the highlighted icon and colour. Any other value,
                // including a null status, selects the muted one.
                if ("1".equals(mList.get(position).getOnline_status())) {
                    holder.img_it.setImageResource(R.mipmap.ic_imgtv_s);
                    holder.tv_it.setTextColor(context.getResources().getColor(R.color.tv44));
                } else {
                    holder.img_it.setImageResource(R.mipmap.ic_imgtv_n);
                    holder.tv_it.setTextColor(context.getResources().getColor(R.color.news_bg_font_color));
                }
                // The distance is only written when non-empty. Otherwise the text is cleared.
                if (mList.get(position).getDistance() != null && mList.get(position).getDistance().length() > 0) {
                    // The suffix is appended to the stored distance string as it stands. A value
                    // of "2km" shows as "2km以内".
                    holder.tv_distance.setText(mList.get(position).getDistance() + "以内");
                } else {
                    holder.tv_distance.setText("");
                }
            } catch (Exception e) {

            }
            // The click reports the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once per inflated row so that binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_count, tv_un, tv_it, tv_sc, tv_times, tv_doctor_title, tv_distance;
        LinearLayout ll_video, ll_phone, ll_it;
        ImageView img_avatar, img_it;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            ll_video = (LinearLayout) view.findViewById(R.id.ll_video);
            ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
            ll_it = (LinearLayout) view.findViewById(R.id.ll_it);
            tv_un = (TextView) view.findViewById(R.id.tv_un);
            tv_sc = (TextView) view.findViewById(R.id.tv_sc);
            tv_doctor_title = (TextView) view.findViewById(R.id.tv_doctor_title);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
            tv_times = (TextView) view.findViewById(R.id.tv_times);
            img_it = (ImageView) view.findViewById(R.id.img_it);
            tv_it = (TextView) view.findViewById(R.id.tv_it);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        }
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * This adapter only calls onItemClick. An implementer must still supply the other four
     * methods.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemUpdateClick(View view, int position);

        void onItemDeleteClick(View view, int position);

        void onCheckedChangeListener(View view, int position, String id);
    }
}
