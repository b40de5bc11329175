/*
 * Binds consultation records to a RecyclerView. Each row shows the name, the start time split into
 * hour and date, a status, and the specialty and Hname values. A status of "1" shows in-progress
 * text, colour and background, and anything else shows completed. A type of "1" shows the
 * picture-and-text label and icon, and anything else the video one. Row taps go to the listener
 * given to setOnItemClickListener, along with the position.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.InquiryModel;
import com.ixbefen.kangxu.util.DataUtil;

import java.util.List;

public class MyInquiryAdapter extends RecyclerView.Adapter<MyInquiryAdapter.ViewHolder> {
    private List<InquiryModel> mList;
    private Context context;

    public MyInquiryAdapter(Context context, List<InquiryModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Only swaps the list reference; the RecyclerView redraws after the caller calls a notify
     * method.
     */
    public void setData(List<InquiryModel> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public MyInquiryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the row take the parent's layout
        // params, while RecyclerView does the attaching itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_inquiry, viewGroup, false);
        MyInquiryAdapter.ViewHolder mViewHolder = new MyInquiryAdapter.ViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyInquiryAdapter.ViewHolder holder, final int position) {
        // A null list or null item leaves the row's views as they were, though the click listener
        // below is still set.
        if (mList != null && mList.get(position) != null) {
            // A failure partway through is logged, and the remaining fields keep their old values.
            try {

                holder.tv_name.setText(mList.get(position).getTruename() + "");
                // The start time is turned into text and formatted twice, once as HH:mm and once
                // as yyyy-MM-dd.
                holder.tv_time_hour.setText(DataUtil.timeStamp2Date(mList.get(position).getConsultation_stime() + "", "HH:mm"));
                holder.tv_time_day.setText(DataUtil.timeStamp2Date(mList.get(position).getConsultation_stime() + "", "yyyy-MM-dd"));
                // Putting the literal first keeps a null status from throwing; null falls into the
                // completed branch.
                if ("1".equals(mList.get(position).getStatus())) {
                    holder.tv_status.setText("进行中");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.tv93));
                    holder.tv_view.setBackgroundResource(R.drawable.bg_my_view);
                } else {
                    holder.tv_status.setText("完成");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.text_b0));
                    holder.tv_view.setBackgroundResource(R.drawable.bg_my_view_n);
                }
                holder.tv_grade.setText(mList.get(position).getSpecialty());
                holder.tv_unit.setText(mList.get(position).getHname());
                // Null or any value other than "1" is shown as a video consultation.
                if ("1".equals(mList.get(position).getType())) {
                    holder.tv_type_name.setText("图文问诊");
                    holder.img_type_ic.setImageResource(R.mipmap.ic_imgtv_n);
                } else {
                    holder.tv_type_name.setText("视频问诊");
                    holder.img_type_ic.setImageResource(R.mipmap.ic_video_n);
                }

            } catch (Exception e) {
                Log.d("asssssssss", e.toString());
            }

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws NullPointerException if no listener was set before the tap; the position
                // is the one captured at bind time.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }


    // item 点击事件的监听接口
    public interface OnItemClickListener {
        /**
         * Of these callbacks, only onItemClick is called by this adapter.
         */
        void onItemClick(View v, int pos);     // 点击事件

        void onItemLongClick(View v, int pos); // 长按事件

        void onItemDeleteClick(View v, int pos);

        void onItemUpdateClick(View v, int pos);

        void onCheckedChangeListener(View v, int pos, String text);
    }

    private OnItemClickListener onItemClickListener;

    // 设置点击事件监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    // 内部类，绑定控件
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_time_hour, tv_time_day, tv_grade, tv_unit, tv_type_name, tv_status, tv_view;
        ImageView img_avatar, img_type_ic;

        /**
         * Looks up every view once per holder, so binding only has to set values.
         */
        public ViewHolder(@NonNull View itemView) {
            // itemView就是布局文件的item的实例化view
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time_day = itemView.findViewById(R.id.tv_time_day);
            tv_time_hour = itemView.findViewById(R.id.tv_time_hour);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_grade = itemView.findViewById(R.id.tv_grade);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
            tv_view = itemView.findViewById(R.id.tv_view);
            img_avatar = itemView.findViewById(R.id.img_avatar);
            img_type_ic = itemView.findViewById(R.id.img_type_ic);
        }
    }
}
