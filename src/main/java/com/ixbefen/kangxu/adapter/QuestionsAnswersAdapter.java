/*
 * Binds question-and-answer entries to RecyclerView rows. Each row shows the question prefixed by
 * the asker's nickname and the creation date. When replies exist, it also shows the first reply
 * prefixed by the replier's true name. The list comes from the constructor or setData and is held
 * by reference; getItemCount reports zero for a null list. Clicks go to the OnItemClickListener,
 * which must be registered through setOnItemClickListener before the user taps a row or its tv_qa
 * view, because both handlers call it directly.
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
import com.ixbefen.kangxu.model.QuestionsAnswersModel;
import com.ixbefen.kangxu.model.ReplyinquiryqaModel;
import com.ixbefen.kangxu.util.DataUtil;
import com.ixbefen.kangxu.widget.CircleImageView;

import java.util.List;

public class QuestionsAnswersAdapter extends RecyclerView.Adapter<QuestionsAnswersAdapter.ViewHolder> {
    private Context context;
    private List<QuestionsAnswersModel> mList;
    private OnItemClickListener onItemClickListener;

    public QuestionsAnswersAdapter(Context context, List<QuestionsAnswersModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setData(List<QuestionsAnswersModel> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_q_a, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // A null entry at this position is skipped, leaving whatever the recycled holder showed
        // before; the row click listener below is still attached.
        if (mList != null && mList.get(position) != null) {
            // Any exception raised while filling the row is caught and dropped. Fields set before
            // the failing step keep their new values, and later fields keep their old ones.
            try {
                holder.tv_qa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.OnClickAddq(v);
                    }
                });
                // The timestamp is turned into a String by concatenation and formatted as
                // year-month-day by DataUtil.timeStamp2Date.
                holder.tv_time.setText(DataUtil.timeStamp2Date(mList.get(position).getCreate_time() + "", "yyyy-MM-dd"));
                // Only the first reply is shown. The avatar and answer views are set to GONE when
                // the reply list is null or empty, so the row collapses instead of leaving blank
                // space.
                if (mList.get(position).getReplyinquiryqa() != null && mList.get(position).getReplyinquiryqa().size() > 0) {
                    holder.img_avatar.setVisibility(View.VISIBLE);
                    holder.tv_answer.setVisibility(View.VISIBLE);
                    ReplyinquiryqaModel reply = mList.get(position).getReplyinquiryqa().get(0);
                    // The name prefix is dropped when the reply has no doctor; for a doctor named
                    // A giving answer B, the text reads A:B.
                    holder.tv_answer.setText((reply.getReplyinquirydoctor() != null ? reply.getReplyinquirydoctor().getTruename() + ":" : "") + reply.getAnswer());
                } else {
                    holder.img_avatar.setVisibility(View.GONE);
                    holder.tv_answer.setVisibility(View.GONE);
                }
                holder.tv_content.setText((mList.get(position).getCustom() != null ? mList.get(position).getCustom().getNickname() + ":" : "") + mList.get(position).getQuestion());
            } catch (Exception e) {

            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the callback receives the
                // index from that bind.
                onItemClickListener.onItemClick(v, position);
            }
        });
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

        void onCheckedChangeListener(View view, int position, String s);

        void OnClickAddq(View view);

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qa;
        TextView tv_content;
        TextView tv_time;
        TextView tv_answer;
        CircleImageView img_avatar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_qa = (TextView) itemView.findViewById(R.id.tv_qa);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            img_avatar = (CircleImageView) itemView.findViewById(R.id.img_avatar);
        }
    }
}
