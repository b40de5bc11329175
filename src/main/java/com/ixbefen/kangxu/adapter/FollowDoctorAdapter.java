/*
 * Binds doctor records to RecyclerView cards showing name, title, hname, specialty, consultation
 * count, distance and three contact channels. Each channel's icon, colour and label depend on
 * whether online_status is "1". A tap on a card is forwarded, with the bound position, to the
 * listener given to setOnItemClickListener. Of that interface's callbacks, this adapter calls only
 * onItemClick.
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
import com.ixbefen.kangxu.model.InquiryModel;

import java.util.List;

/**
 * 关注的
 */
public class FollowDoctorAdapter extends RecyclerView.Adapter<FollowDoctorAdapter.ViewHolder> {

    /**
     * Must be set before the first tap, since the click handler calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<InquiryModel> mList;

    /**
     * Keeps the caller's list reference as given; later changes to that list show up on the next
     * bind.
     */
    public FollowDoctorAdapter(Context context,List<InquiryModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Replaces the list reference only. The RecyclerView shows the change after the caller issues
     * one of the adapter's notify calls.
     */
    public void setData(List<InquiryModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent so the card gets the parent's layout params. attachToRoot is
        // false because the RecyclerView attaches holder views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inquiry, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list or a null record skips filling the card, so a recycled holder keeps what it
        // showed before; the click listener is still attached below.
        if(mList!=null && mList.get(position)!=null){
            try {
                holder.tv_name.setText(mList.get(position).getTruename()+"");
                holder.tv_count.setText("问诊量："+mList.get(position).getNumber());
                holder.tv_doctor_title.setText(mList.get(position).getTitle());
                holder.tv_sc.setText("擅长："+mList.get(position).getSpecialty());
                holder.tv_un.setText(mList.get(position).getHname());
                // Online status "1" gives active icons, colour tv44 and the fee on the message
                // channel: fee_value "30" shows "30¥", a null fee shows nothing, and the phone and
                // video labels are blanked. Any other or null status gives grey icons, colour
                // text_b0 and the labels 已下线, 暂无 and 已下线. Both branches set every channel field,
                // so a recycled card carries no state from its previous record.
                if(mList.get(position).getOnline_status()!=null && mList.get(position).getOnline_status().equals("1")){
                    holder.img_it.setImageResource(R.mipmap.ic_imgtv_s);
                    holder.tv_it.setTextColor(context.getResources().getColor(R.color.tv44));
                    if(mList.get(position).getFee_value() !=null){
                        holder.tv_it.setText(mList.get(position).getFee_value()+"¥");
                    }else {
                        holder.tv_it.setText("");
                    }

                    holder.img_phone.setImageResource(R.mipmap.ic_phone_s);
                    holder.tv_phone.setTextColor(context.getResources().getColor(R.color.tv44));
                    holder.tv_phone.setText("");

                    holder.img_video.setImageResource(R.mipmap.ic_video_s);
                    holder.tv_video.setTextColor(context.getResources().getColor(R.color.tv44));
                    holder.tv_video.setText("");
                }else {
                    holder.img_it.setImageResource(R.mipmap.ic_imgtv_n);
                    holder.tv_it.setTextColor(context.getResources().getColor(R.color.text_b0));
                    holder.tv_it.setText("已下线");

                    holder.img_phone.setImageResource(R.mipmap.ic_phone_n);
                    holder.tv_phone.setTextColor(context.getResources().getColor(R.color.text_b0));
                    holder.tv_phone.setText("暂无");

                    holder.img_video.setImageResource(R.mipmap.ic_video_n);
                    holder.tv_video.setTextColor(context.getResources().getColor(R.color.text_b0));
                    holder.tv_video.setText("已下线");

                }

                // Distance is shown only when it is non-null and non-empty; otherwise it is cleared.
                if(mList.get(position).getDistance() !=null && mList.get(position).getDistance().length()>0){
                    holder.tv_distance.setText(mList.get(position).getDistance()+"以内");
                }else {
                    holder.tv_distance.setText("");
                }


            }catch (Exception e){

            }


        }

        // The listener captures the position at bind time and is replaced on every bind, so a
        // reused card reports the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows while the list is null.
        int count = 0;
        if(mList!=null){
            count = mList.size();
        }
        return count;
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Implementers must supply all five callbacks, even though this adapter invokes only
     * onItemClick.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view,int position);
        public void onItemLongClick(View view,int position);
        public void onItemUpdateClick(View view,int position);
        public void onItemDeleteClick(View view,int position);
        public void onCheckedChangeListener(View view,int position,String action);
    }

    /**
     * Looks up every card view once when the holder is created; onBindViewHolder then writes to
     * these fields.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_un, tv_sc, tv_doctor_title,tv_count,tv_times,tv_it,tv_video,tv_phone,tv_distance;
        ImageView img_avatar,img_it,img_video,img_phone;
        LinearLayout ll_video,ll_phone,ll_it;

        public ViewHolder(@NonNull View view) {
            super(view);

            tv_name = view.findViewById(R.id.tv_name);

            ll_video = view.findViewById(R.id.ll_video);
            ll_phone = view.findViewById(R.id.ll_phone);
            ll_it = view.findViewById(R.id.ll_it);
            tv_un = view.findViewById(R.id.tv_un);

            tv_sc = view.findViewById(R.id.tv_sc);
            tv_doctor_title = view.findViewById(R.id.tv_doctor_title);
            tv_count = view.findViewById(R.id.tv_count);
            img_avatar = view.findViewById(R.id.img_avatar);
            tv_times = view.findViewById(R.id.tv_times);

            img_it = view.findViewById(R.id.img_it);
            img_video = view.findViewById(R.id.img_video);
            img_phone = view.findViewById(R.id.img_phone);

            tv_it = view.findViewById(R.id.tv_it);
            tv_video = view.findViewById(R.id.tv_video);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_distance = view.findViewById(R.id.tv_distance);




        }
    }


}
