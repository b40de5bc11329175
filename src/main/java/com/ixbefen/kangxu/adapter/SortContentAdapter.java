/*
 * Builds one block per SecondLevelList entry. An entry with third-level categories shows a titled
 * grid filled by a fresh SortGridAdapter. An entry without them shows a single tile with its own
 * image and name. Tapping a grid cell or the tile opens SearchProductActivity with three extras:
 * the chosen category's cat_id as "sjID", the yijiID read from the presenter, and flag "SPU". Both
 * click handlers read the presenter, so setPersenter has to be called before any tap.
 */
package com.ixbefen.kangxu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.activity.products.SearchProductActivity;
import com.ixbefen.kangxu.model.CategorysDetail;
import com.ixbefen.kangxu.model.SecondLevelList;
import com.ixbefen.kangxu.persenter.SortPersenterImpl;
import com.ixbefen.kangxu.util.ImageUtil;
import com.ixbefen.kangxu.widget.GradientTextView;
import com.ixbefen.kangxu.widget.ListOnGridView;

import java.util.List;

public class SortContentAdapter extends BaseAdapter {
    private Context context;
    private int yijiID;
    private List<SecondLevelList> secondLevelList;
    private SortPersenterImpl mPersenter;

    public SortContentAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SecondLevelList> secondLevelList) {
        this.secondLevelList = secondLevelList;
    }

    public void setPersenter(SortPersenterImpl sortPersenter) {
        this.mPersenter = sortPersenter;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to bind before setData.
        if (secondLevelList != null) {
            return secondLevelList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (secondLevelList != null) {
            return secondLevelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // Inflate only when there is no recycled view, and cache the looked-up children in the tag
        // for reuse.
        if (convertView == null) {
            viewholder = new Viewholder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_content, null);
            viewholder.txt_title = (GradientTextView) convertView.findViewById(R.id.txt_title);
            viewholder.txt_title_new = (TextView) convertView.findViewById(R.id.txt_title_new);
            viewholder.grid_list = (ListOnGridView) convertView.findViewById(R.id.grid_list);
            viewholder.ll_null = (LinearLayout) convertView.findViewById(R.id.ll_null);
            viewholder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
            viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);

            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }

        // A non-empty third-level list selects the grid layout. For example, an entry with three
        // children gets a three-cell grid, while one with none gets the single-tile view.
        if (secondLevelList.get(position).getThirdCategory().size() > 0) {
            viewholder.txt_title.setText(secondLevelList.get(position).getCat_name());
            viewholder.txt_title_new.setText(secondLevelList.get(position).getCat_name());
            // A new SortGridAdapter is made on every bind, so the grid always shows this
            // position's children even when the row view was recycled from another entry.
            final SortGridAdapter adapter = new SortGridAdapter(context);
            adapter.setData(secondLevelList.get(position).getThirdCategory());
            viewholder.grid_list.setAdapter(adapter);

            viewholder.grid_list.setVisibility(View.VISIBLE);
            viewholder.ll_null.setVisibility(View.GONE);
        } else {
            // The gradient title is cleared, but txt_title_new still carries the name. Each branch
            // sets both visibilities, so a recycled row never keeps the other layout.
            viewholder.txt_title.setText("");
            viewholder.txt_title_new.setText(secondLevelList.get(position).getCat_name());
            viewholder.grid_list.setVisibility(View.GONE);
            viewholder.ll_null.setVisibility(View.VISIBLE);
            ImageUtil.fuz(secondLevelList.get(position).getImgurl(),viewholder.img_goods,context);
            viewholder.txt_name.setText(secondLevelList.get(position).getCat_name());
        }

        // The listeners are set again on every bind because they capture position; a recycled row
        // would otherwise open the category of the entry it showed before. position_2 indexes this
        // entry's third-level list, the same list handed to the grid adapter, so cell order and
        // list order match.
        viewholder.grid_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_2, long id) {
                Intent intent = new Intent(context, SearchProductActivity.class);
                CategorysDetail third = secondLevelList.get(position).getThirdCategory().get(position_2);
                // The numeric ids are converted to strings before being put in the intent.
                intent.putExtra("sjID", third.getCat_id() + "");
                // yijiID is read from the presenter at tap time, not at bind time, so the intent
                // carries whatever value the presenter holds when the user taps.
                int yijiID = mPersenter.getyijiID();
                intent.putExtra("yijiID", yijiID + "");
                intent.putExtra("flag", "SPU");
                context.startActivity(intent);
            }
        });

        // The single tile opens the same search, but with the second-level entry's own cat_id,
        // since it has no children to choose from.
        viewholder.ll_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchProductActivity.class);
                intent.putExtra("sjID", secondLevelList.get(position).getCat_id() + "");
                int yijiID = mPersenter.getyijiID();
                intent.putExtra("yijiID", yijiID + "");
                intent.putExtra("flag", "SPU");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class Viewholder {
        public GradientTextView txt_title;
        public TextView txt_title_new, txt_name;
        public ListOnGridView grid_list;
        public LinearLayout ll_null;
        public ImageView img_goods;
    }
}
