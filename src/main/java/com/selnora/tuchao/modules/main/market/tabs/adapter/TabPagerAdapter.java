/*
 * Supplies a fixed list of ClassifyMenuFragment pages to a ViewPager through FragmentPagerAdapter,
 * using each fragment's category id as the page title.
 */
package com.selnora.tuchao.modules.main.market.tabs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selnora.tuchao.modules.main.market.new_classify.fragment.ClassifyMenuFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter{
    private List<ClassifyMenuFragment> tabs;
    public TabPagerAdapter(FragmentManager fm, List<ClassifyMenuFragment> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. getItem and getPageTitle index the list directly, so they
        // need a non-null list and a position within it.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getCategoryId();
    }
}
