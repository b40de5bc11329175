package com.ixbefen.kangxu.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ixbefen.kangxu.persenter.HomePersenterImpl;

import java.util.List;

/**
 * The pages of a picture carousel: one ready-made view per page, the count set by the screen
 * (all the views unless setCount says otherwise).
 */
public class ViewPageAdapter extends PagerAdapter {

    private final List<? extends View> views;
    private int count;

    public ViewPageAdapter(List<? extends View> views) {
        this.views = views;
        this.count = views.size();
    }

    /** The home carousel's pages, which the screen gives with copies of its last and first page at the ends. */
    public ViewPageAdapter(List<? extends View> views, boolean wrapped) {
        this(views);
    }

    /** The home screen hands over its banner addresses and presenter; its pages carry their own taps. */
    public void setContext(Context context, String[] urls, HomePersenterImpl persenter) {
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
