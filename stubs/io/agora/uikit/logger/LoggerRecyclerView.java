// Stand-in for the Agora demos' "uikit" logger view (io.agora.uikit.logger.LoggerRecyclerView),
// which no package registry serves: a RecyclerView listing the lines given to logI / logW.
package io.agora.uikit.logger;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LoggerRecyclerView extends RecyclerView {

    private final List<String> lines = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    public LoggerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(lines.get(position));
                ((TextView) holder.itemView).setTextColor(colors.get(position));
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }
        });
    }

    public void logI(String message) {
        log(message, Color.BLACK);
    }

    public void logW(String message) {
        log(message, Color.RED);
    }

    private void log(String message, int color) {
        lines.add(message);
        colors.add(color);
        getAdapter().notifyItemInserted(lines.size() - 1);
        scrollToPosition(lines.size() - 1);
    }
}
