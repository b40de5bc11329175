/*
 * Binds ReplyinquiryqaModel replies to RecyclerView rows. Each row shows the replying doctor's
 * true name, specialty and title, with the answer text and its creation date. The list comes from
 * the constructor or setData and is held by reference; a null list is reported as zero items.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.DoctorModel;
import com.ixbefen.kangxu.model.ReplyinquiryqaModel;
import com.ixbefen.kangxu.util.DataUtil;

import java.util.List;

public class QuestionsAnswersDetailAdapter extends RecyclerView.Adapter<QuestionsAnswersDetailAdapter.ViewHolder> {
    private Context context;
    private List<ReplyinquiryqaModel> mList;
    private OnItemClickListener onItemClickListener;

    public QuestionsAnswersDetailAdapter(Context context, List<ReplyinquiryqaModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setData(List<ReplyinquiryqaModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qa_detail,parent,false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Null entries are skipped, and any exception during binding is caught and ignored, so a
        // recycled holder can keep text from an earlier reply.
        if (mList != null && mList.get(position)!=null) {
            try {
                DoctorModel doctor = mList.get(position).getReplyinquirydoctor();
                // When the reply has no doctor, all three doctor fields are cleared to empty text.
                // Otherwise each value is converted by concatenation with an empty string, so a
                // null value appears as the text null.
                holder.tv_name.setText(doctor == null ? "" : ""+doctor.getTruename());
                holder.tv_grade.setText(doctor == null ? "" : ""+doctor.getSpecialty());
                holder.tv_unit.setText(doctor == null ? "" : ""+doctor.getTitle());
                // The answer and the date follow the same concatenation rule; the creation time is
                // converted to a string and formatted as yyyy-MM-dd.
                holder.tv_content.setText(""+mList.get(position).getAnswer());
                holder.tv_time.setText(""+DataUtil.timeStamp2Date(mList.get(position).getCreate_time()+"", "yyyy-MM-dd"));
            } catch (Exception e) {

            }
        }

    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        //item长按事件
        void onItemLongClick(View view, int position);

        //item点击事件
        void onItemClick(View view, int position);

        void onItemDeleteClick(View view, int position);

        void onItemUpdateClick(View view, int position);

        void onCheckedChangeListener(View view, int position, String data);

    }

    /**
     * Caches the five TextViews, looked up once per inflated row, so onBindViewHolder avoids
     * repeated findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_grade;
        TextView tv_unit;
        TextView tv_content;
        TextView tv_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_grade = (TextView) itemView.findViewById(R.id.tv_grade);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
