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

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        super(fm);
        pager.setAdapter(this);
        tabStrip.setViewPager(pager);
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
