/*
 * Binds a list of patient records into a RecyclerView; each row shows name, sex, age, phone and a
 * default checkbox. Every tap on the row, the edit button, the delete button or the checkbox goes
 * with the bound position to one OnItemClickListener. The hosting screen must register that
 * listener before the user can tap, since the handlers call it without a null check. setData only
 * swaps the list, so the caller must notify the adapter for the change to appear.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.TrueinfosModel;

import java.util.List;

/**
 * 功      能：就诊人
 */
public class ConsultationAdapter extends RecyclerView.Adapter< ConsultationAdapter.ViewHolder > {
    private Context context;
    private List< TrueinfosModel > mList;
    private OnItemClickListener onItemClickListener;

    public ConsultationAdapter(Context context, List< TrueinfosModel > mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setData(List< TrueinfosModel > mList) {
        this.mList = mList;
    }

    /**
     * Callbacks for row actions; onCheckedChangeListener receives "1" when the box has just been
     * checked and "0" when it has been unchecked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemDeleteClick(View view, int position);

        void onItemUpdateClick(View view, int position);

        void onCheckedChangeListener(View view, int position, String is_default);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // A null list or a null entry returns early and leaves the holder showing whatever an
        // earlier row bound into it.
        if (mList == null || mList.get(position) == null) {
            return;
        }
        // Any exception thrown below is caught and ignored, so a failing row keeps whatever fields
        // and listeners were set before the failure.
        try {
            viewHolder.tv_name.setText("" + mList.get(position).getTruename());
            // Sex is a string code: "2" shows female, "1" shows male, and any other value, null
            // included, shows unknown.
            if (mList.get(position).getSex() != null && mList.get(position).getSex().equals("2")) {
                viewHolder.tv_sex.setText("女");
            } else if (mList.get(position).getSex() != null && mList.get(position).getSex().equals("1")) {
                viewHolder.tv_sex.setText("男");
            } else {
                viewHolder.tv_sex.setText("未知");
            }
            viewHolder.tv_age.setText(mList.get(position).getAge() + "岁");
            viewHolder.tv_phone.setText("电话号码：" + mList.get(position).getPhone());
            if (mList.get(position).getIs_default() != null && mList.get(position).getIs_default().equals("1")) {
                viewHolder.chk_default.setChecked(true);
            } else {
                viewHolder.chk_default.setChecked(false);
            }
            viewHolder.txt_addr_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemDeleteClick(v, position);
                }
            });
            viewHolder.txt_addr_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemUpdateClick(v, position);
                }
            });
            //item点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });

            // "1".equals(...) leaves the box unchecked without throwing when the flag is null.
            if ("1".equals(mList.get(position).getIs_default())) {
                viewHolder.chk_default.setChecked(true);
            } else {
                viewHolder.chk_default.setChecked(false);
            }

            viewHolder.chk_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A CheckBox toggles itself before onClick runs, so isChecked gives the new
                    // state: tapping an unchecked box reports "1". A click listener is used rather
                    // than a change listener, so the setChecked calls made during binding fire no
                    // callbacks.
                    if (viewHolder.chk_default.isChecked()) {
                        onItemClickListener.onCheckedChangeListener(v, position, "1");
                    } else {
                        onItemClickListener.onCheckedChangeListener(v, position, "0");
                    }
                }
            });

        } catch (Exception e) {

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
     * Looks up each child view once, when the holder is created, so binding only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_sex;
        TextView tv_age;
        TextView tv_phone;
        TextView txt_addr_edit;
        TextView txt_addr_delete;
        CheckBox chk_default;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sex = itemView.findViewById(R.id.tv_sex);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            txt_addr_edit = itemView.findViewById(R.id.txt_addr_edit);
            txt_addr_delete = itemView.findViewById(R.id.txt_addr_delete);
            chk_default = itemView.findViewById(R.id.chk_default);
        }
    }
}
