/*
 * Shows a grid of users, each cell with a nickname and an avatar, taken from the list given to
 * setData. Two flags change the output. Unless isAll is set, the grid shows at most eight cells
 * even when there are more users. isReward chooses which ImageUtil loader draws each avatar.
 * getView reuses recycled cells through a holder kept in the view's tag.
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
import com.ixbefen.kangxu.model.UserDataModel;
import com.ixbefen.kangxu.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GridTeamAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called. setData replaces
     * the reference as given, and that may be null.
     */
    private List<UserDataModel> lists = new ArrayList<>();
    private boolean isAll = false;
    private boolean isReward = false;

    public GridTeamAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<UserDataModel> lists) {
        this.lists = lists;
    }

    public void setIsAll(boolean isAll) {
        this.isAll = isAll;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setIsReward(boolean isReward) {
        this.isReward = isReward;
    }

    @Override
    public int getCount() {
        if (lists != null) {
            // In collapsed mode the count is capped at eight. With 12 users and isAll false this
            // returns 8. With 5 users it falls through and returns 5. With exactly 8 users both
            // paths give 8.
            if (!isAll && lists.size() > 7) {
                return 8;
            }
            return lists.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (lists != null) {
            return lists.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Viewholder viewholder;
        // A fresh cell is inflated and its views are found once. The holder goes into the tag, so
        // a recycled cell skips the findViewById lookups.
        if (view == null) {
            viewholder = new Viewholder();
            view = LayoutInflater.from(context).inflate(R.layout.item_theme_doctor, null);
            viewholder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            viewholder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }
        viewholder.txt_name.setText(lists.get(position).getNickname());
        // Both loaders get the same avatar value and the cell's ImageView. The flag only decides
        // which ImageUtil method draws it.
        if (isReward) {
            ImageUtil.avatarImageNew(lists.get(position).getAvatar(), viewholder.img_icon, context);
        } else {
            ImageUtil.fuz(lists.get(position).getAvatar(), viewholder.img_icon, context);
        }
        return view;
    }

    /**
     * Caches one cell's views. It is stored as the cell's tag and read back when the cell is
     * reused.
     */
    public class Viewholder {
        public ImageView img_icon;
        public TextView txt_name;
    }
}
