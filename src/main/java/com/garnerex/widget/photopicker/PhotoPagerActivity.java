/*
 * Shows a list of photo paths in a pager fragment, opened at a chosen index. The paths and the
 * index come from the launching Intent's extras and are handed to the fragment once it is found in
 * the layout.
 */
package com.garnerex.widget.photopicker;

import android.support.v4.view.ViewPager;

import com.garnerex.base.BaseActivity;
import com.garnerex.widget.photopicker.fragment.ImagePagerFragment;
import com.privatia.mall.R;

import java.util.List;

public class PhotoPagerActivity extends BaseActivity {
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";

    private ImagePagerFragment pagerFragment;

    private int currentItem;
    private List<String> paths;

    @Override
    public void initData() {
        // A missing extra opens the first photo; paths stays null if EXTRA_PHOTOS was not put.
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);
        paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
    }

    @Override
    public void initView() {
        // This needs initData to have run first. The layout must hold a fragment with this id, or
        // the lookup gives null and setPhotos throws.
        pagerFragment = (ImagePagerFragment) getSupportFragmentManager().findFragmentById(R.id.photoPagerFragment);
        pagerFragment.setPhotos(paths, currentItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_pager;
    }

    @Override
    public void registerListener() {
        pagerFragment.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
