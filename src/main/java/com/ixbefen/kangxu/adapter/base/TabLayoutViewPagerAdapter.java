/*
 * Keeps a ViewPager2's fragments and tab titles in two parallel lists filled by addFragment, so
 * index i gives both a page and its title.
 */
package com.ixbefen.kangxu.adapter.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a ViewPager2 under a TabLayout: fragments with their tab titles.
 */
public class TabLayoutViewPagerAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabLayoutViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    /**
     * Does not notify the pager, so every page should be added before the adapter is attached.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * Throws IndexOutOfBoundsException for a position past the last page added.
     */
    public String getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
