/*
 * Feeds category records into a grid; each cell shows a name and an icon passed to ImageUtil.fuz.
 * Unless isAll is set, the grid shows only the first eight categories once the list holds more
 * than seven. setIsAll lifts that cap.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.CategoryModel;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GridMovingAdapter extends BaseAdapter {

    public GridMovingAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 before setData runs. setData may also store null,
     * which likewise gives 0.
     */
    private List<CategoryModel> listThemes = new ArrayList<>();

    private boolean isAll = false;

    public void setData(List<CategoryModel> data) {
        listThemes = data;
    }

    /**
     * Changes only the flag. getCount reads it on the next layout, after the caller notifies the
     * adapter.
     */
    public void setIsAll(boolean flag){
        this.isAll = flag;
    }

    public boolean isAll(){
        return isAll;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (listThemes != null) {
            // With isAll false, 12 categories give 8 cells; with isAll true they give 12. Five
            // categories give 5 either way.
            if (!isAll && listThemes.size() > 7) {
                count = 8;
            } else {
                count = listThemes.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object obj = null;
        if (listThemes != null)
            obj = listThemes.get(i);
        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        Viewholder viewholder;
        // A new cell inflates item_theme_doctor and caches its name and icon views in the tag. A
        // recycled cell reuses them, so both are rewritten on every bind.
        if (view == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.item_theme_doctor, null);
            viewholder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            viewholder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }

        viewholder.txt_name.setText(listThemes.get(position).getCat_name());

        ImageUtil.fuz(listThemes.get(position).getCat_imgurl(), viewholder.img_icon, context);

        return view;
    }

    public class Viewholder {
        public TextView txt_name;
        public ImageView img_icon;
    }
}
