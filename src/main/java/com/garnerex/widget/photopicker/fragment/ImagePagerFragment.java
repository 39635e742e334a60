/*
 * Holds a list of picture paths and shows them in a ViewPager created in onCreateView; each page
 * is an ImageView that Glide loads. setPhotos replaces the list and moves to a page, so it must
 * run after the view is created.
 */
package com.garnerex.widget.photopicker.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garnerex.adapter.ViewsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures (file paths or URLs), one full-size picture a page.
 */
public class ImagePagerFragment extends Fragment {

    private final List<String> mPaths = new ArrayList<String>();
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewPager = new ViewPager(getContext());
        mViewPager.setAdapter(new ViewsPagerAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // Glide.with on this fragment ties the load to the fragment's lifecycle.
                Glide.with(ImagePagerFragment.this).load(mPaths.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }
        });
        return mViewPager;
    }

    public void setPhotos(List<String> paths, int currentItem) {
        mPaths.clear();
        // A null list leaves the pager empty.
        if (paths != null) {
            mPaths.addAll(paths);
        }
        // Refreshing the count first lets setCurrentItem reach an index of the new list.
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(currentItem);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
