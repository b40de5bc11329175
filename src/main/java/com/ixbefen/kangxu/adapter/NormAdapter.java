/*
 * ListView adapter for product filter groups. Each NormList row shows its name as a title and its
 * values in a ListOnGridView backed by a NormItemAdapter. The grid's adapter is rebuilt on every
 * bind, so the selection shown in the grid comes from NormItemAdapter and not from this class.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.model.NormList;
import com.ixbefen.kangxu.widget.ListOnGridView;

import java.util.List;

public class NormAdapter extends BaseAdapter {
    private Context context;
    private List<NormList> lists;

    public NormAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<NormList> lists)
    {
        this.lists = lists;
    }
    @Override
    public int getCount()
    {
        if (lists!=null)
            return lists.size();
        return 0;
    }
    @Override
    public Object getItem(int position)
    {
        if (lists!=null)
            return lists.get(position);
        return null;
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //判断是否缓存
        Viewholder viewholder;
        if (convertView == null)
        {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_content,
                    null);
            viewholder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
            viewholder.grid_list = (ListOnGridView)convertView.findViewById(R.id.grid_list);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (Viewholder) convertView.getTag();
        }
        // A group with an empty value list clears the title and hides the grid rather than showing
        // a bare heading. Visibility is set in both branches because the row view is recycled.
        if (lists.get(position).getValue().size() > 0) {
            viewholder.grid_list.setVisibility(View.VISIBLE);
            viewholder.txt_title.setText(lists.get(position).getName());
            // A new item adapter with the current group's values is built on each bind, so a
            // recycled row never shows the previous group's values.
            NormItemAdapter itemAdapter = new NormItemAdapter(context);
            itemAdapter.setData(lists.get(position).getValue());
            viewholder.grid_list.setAdapter(itemAdapter);
        } else {
            viewholder.txt_title.setText("");
            viewholder.grid_list.setVisibility(View.GONE);
        }

        return convertView;
    }
    public class Viewholder
    {
        public TextView txt_title;
        public ListOnGridView grid_list;
    }
}
