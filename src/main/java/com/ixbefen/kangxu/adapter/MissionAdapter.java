/*
 * Binds article entries into RecyclerView rows. Each row shows a title, a cover image and the
 * author doctor's name, grade and hospital. onCreateViewHolder caches a row's views, and
 * onBindViewHolder fills them when the entry is present. The click listener is attached outside
 * the entry check, so every bound row reports taps to onItemClick with its bind-time position.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mobileim.fundamental.widget.roundedimage.RoundedImageView;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.ArticleDetail;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.List;

public class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.ViewHolder> {

    private List<ArticleDetail> mList;

    private Context context;

    private OnItemClickListener onItemClickListener;

    public MissionAdapter(Context context, List<ArticleDetail> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Only swaps the reference and makes no notify call. Visible rows keep their content until the
     * caller notifies the adapter.
     */
    public void setData(List<ArticleDetail> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing the parent with attach set to false applies the RecyclerView's layout params and
        // leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // A null entry skips every text and image write, so the recycled row keeps its previous
        // content. The click listener below is still attached.
        if (mList != null && mList.get(position) != null) {
            // Any exception is swallowed, and fields after the failing step keep the values the
            // recycled row last showed.
            try {
                // Concatenating with an empty string turns a null title into the text "null"
                // rather than throwing.
                holder.tv_title.setText("" + mList.get(position).getTitle());
                // The cover image is loaded through ImageUtil.fuz into the rounded image view.
                ImageUtil.fuz(mList.get(position).getIco_url(), holder.img_content, context);

                // With no doctor, the name and grade are cleared.
                if (mList.get(position).getDoctor() != null) {
                    holder.tv_name.setText("" + mList.get(position).getDoctor().getTruename());
                    holder.tv_grade.setText("" + mList.get(position).getDoctor().getTitle());
                } else {
                    holder.tv_name.setText("");
                    holder.tv_grade.setText("");
                }
                // The hospital line needs both a doctor and a hospital; otherwise it is cleared.
                if (mList.get(position).getDoctor() != null && mList.get(position).getDoctor().getHospital() != null) {
                    holder.tv_unit.setText("" + mList.get(position).getDoctor().getHospital().getHname());
                } else {
                    holder.tv_unit.setText("");
                }
            } catch (Exception e) {
            }
        }
        // This listener is attached on every bind, outside the entry check. It reports the
        // position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Caches the title, name, grade and hospital text views and both images once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView img_content;
        ImageView img_avatar;
        TextView tv_title, tv_name, tv_grade, tv_unit;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
            img_content = (RoundedImageView) view.findViewById(R.id.img_content);
        }
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * This adapter calls only onItemClick. An implementer must still supply the other four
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
