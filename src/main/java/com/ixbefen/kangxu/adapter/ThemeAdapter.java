/*
 * Shows at most ten AdvertsDetail entries, each as an item_theme row with the entry's title and an
 * image whose url is handed to ImageUtil.fuz. The list starts empty, so getCount is zero until
 * setData replaces it.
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
import com.ixbefen.kangxu.model.AdvertsDetail;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {
    private Context context;
    private List<AdvertsDetail> listThemes = new ArrayList<>();

    public ThemeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AdvertsDetail> listThemes) {
        this.listThemes = listThemes;
    }

    @Override
    public int getCount() {
        // The list starts non-null, but setData may replace it with null, which counts as zero
        // rows.
        if (listThemes != null) {
            // Anything past the tenth entry is never shown: a list of 15 yields 10 rows, while a
            // list of 4 yields 4.
            if (listThemes.size() > 10) {
                return 10;
            } else {
                return listThemes.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (listThemes != null) {
            return listThemes.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // A row is inflated only when none is recycled, and the holder in the tag saves the
        // lookups on reuse.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_theme, null);
            viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewholder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // Title and image are both set on every bind, so a recycled row never keeps the previous
        // entry's content.
        viewholder.txt_name.setText(listThemes.get(position).getTitle());
        ImageUtil.fuz(listThemes.get(position).getImgurl(), viewholder.img_icon, context);

        return convertView;
    }

    public class Viewholder {
        public TextView txt_name;
        public ImageView img_icon;
    }
}
