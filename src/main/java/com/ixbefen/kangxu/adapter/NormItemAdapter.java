/*
 * Grid adapter for the values of one filter group; each cell's selected state mirrors whether its
 * aid/avalue pair is in the static SearchProductActivity.norm list. Tapping a cell toggles it,
 * either adding a copy of the pair to that shared list or removing the matching entry. The
 * selection therefore lives in SearchProductActivity and outlasts this adapter being rebuilt.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.model.NormDetail;

import java.util.List;

public class NormItemAdapter extends BaseAdapter {
    private Context context;
    private List<NormDetail> normList;

    public NormItemAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<NormDetail> lists)
    {
        this.normList = lists;
    }
    @Override
    public int getCount()
    {
        if (normList !=null)
            return normList.size();
        return 0;
    }
    @Override
    public Object getItem(int position)
    {
        if (normList !=null)
            return normList.get(position);
        return null;
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        //判断是否缓存
        Viewholder viewholder;
        if (convertView == null)
        {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_norm_grid,
                    null);
            viewholder.txt_name = (TextView)convertView.findViewById(R.id.txt_name);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (Viewholder) convertView.getTag();
        }
        viewholder.txt_name.setText(normList.get(position).getAvalue());
        // Cleared first so that a recycled cell from a selected value does not stay highlighted;
        // it is set again only when a match is found below.
        viewholder.txt_name.setSelected(false);
        if(SearchProductActivity.norm != null && SearchProductActivity.norm.size() > 0){
            for (int i = 0; i < SearchProductActivity.norm.size(); i++){
                // A match needs both aid and avalue to be equal; two values with the same aid but
                // different avalue are separate selections.
                if(normList.get(position).getAid().equals(SearchProductActivity.norm.get(i).getAid()) && normList.get(position).getAvalue().equals(SearchProductActivity.norm.get(i).getAvalue())){
                    viewholder.txt_name.setSelected(true);
                    break;
                }
            }
        }
        viewholder.txt_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's own selected flag, not the shared list, decides whether this tap adds
                // or removes.
                if(v.isSelected()){
                    v.setSelected(false);
                    remove(normList.get(position));
                }else{
                    // A new NormDetail holding only aid and avalue is stored, so the shared list
                    // keeps copies rather than this grid's own items.
                    NormDetail normDetail = new NormDetail();
                    normDetail.setAid(normList.get(position).getAid());
                    normDetail.setAvalue(normList.get(position).getAvalue());
                    SearchProductActivity.norm.add(normDetail);
                    v.setSelected(true);
                }
            }
        });

        return convertView;
    }
    /**
     * Removes only the first entry matching both aid and avalue, then stops looping.
     */
    private void remove(NormDetail normDetail){
        for (int i = 0; i < SearchProductActivity.norm.size(); i++){
            if(normDetail.getAid().equals(SearchProductActivity.norm.get(i).getAid()) && normDetail.getAvalue().equals(SearchProductActivity.norm.get(i).getAvalue())){
                SearchProductActivity.norm.remove(i);
                break;
            }
        }
    }
    public class Viewholder
    {
        public TextView txt_name;
    }
}
