/*
 * Shows a list of plain strings, one item_txt row per string, reusing rows through a Viewholder
 * stored in the view's tag. setData stores only the list reference, and getData returns that same
 * list.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbefen.kangxu.R;

import java.util.List;

public class TextAdapter extends BaseAdapter {
    public Context context;
    public List<String> data;

    public TextAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public List<String> getData(){
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData.
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (data != null) {
            return data.get(position);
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
        // A row is inflated only when no recycled view is offered; otherwise the cached holder is
        // taken from the tag.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_txt, null);
            viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        viewholder.txt_name.setText(data.get(position));

        return convertView;
    }

    public class Viewholder {
        public TextView txt_name;
    }
}
