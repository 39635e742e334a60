package com.garnerex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.garnerex.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tabbed screen: the pager shows them and the tab strip names them.
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    private final List<String> mTitles = new ArrayList<String>();
    private final PagerSlidingTabStrip mTabStrip;

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        super(fm);
        mTabStrip = tabStrip;
        pager.setAdapter(this);
        tabStrip.setViewPager(pager);
    }

    /** Adds a page and its tab, as a screen sets up its tabs. */
    public void addTab(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
        notifyDataSetChanged();
        mTabStrip.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
