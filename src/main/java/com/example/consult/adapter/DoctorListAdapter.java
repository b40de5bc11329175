/*
 * Binds a list of doctors to RecyclerView rows inflated from item_consult_doctor, and passes row
 * taps to a listener the screen sets. Each row shows the doctor's name, title and an online or
 * offline label. The list is held by reference and can be swapped with setData. getItemCount
 * treats a null list as empty, so the adapter can be attached before any data arrives.
 */
package com.example.consult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.consult.R;
import com.example.consult.model.DoctorModelBase;

import java.util.List;

/**
 * Rows of the doctor list: name, title and whether the doctor is online (status 2 is offline).
 */
public class DoctorListAdapter extends RecyclerView.Adapter<DoctorListAdapter.ViewHolder> {

    private final Context context;
    private List<DoctorModelBase> data;
    private OnItemClickListener onItemClickListener;

    public DoctorListAdapter(Context context, List<DoctorModelBase> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only replaces the reference and does not notify, so the caller must call a notify method
     * afterwards for the rows to redraw.
     */
    public void setData(List<DoctorModelBase> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_consult_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DoctorModelBase doctor = data.get(position);
        holder.name.setText(doctor.getDocName());
        holder.title.setText(doctor.getTitle());
        // Only status 2 shows the offline text; any other value, such as 0 or 1, shows online.
        holder.status.setText(doctor.getStatus() == 2 ? "离线" : "在线");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the row is tapped rather than captured at bind
                    // time, so a row that moved since binding reports its current index; it is
                    // RecyclerView.NO_POSITION (-1) while the row is being removed.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each later bind only sets their
     * text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView title;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_consult_doctor_name);
            title = itemView.findViewById(R.id.tv_consult_doctor_title);
            status = itemView.findViewById(R.id.tv_consult_doctor_status);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onCheckedChangeListener(View view, int position, String carId);

        void onItemLongClick(View view, int position);

        void onItemDeleteClick(View view, int position);

        void onItemUpdateClick(View view, int position);
    }
}
