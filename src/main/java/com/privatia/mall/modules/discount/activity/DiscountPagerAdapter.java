/*
 * Feeds the discount images to a ViewPager, one async-loaded, center-cropped image view per entry
 * in discountInfo.images.
 */
package com.privatia.mall.modules.discount.activity;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnerex.adapter.ViewsPagerAdapter;

import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 打折详情的轮播图：加载完成前没有页。
 */
class DiscountPagerAdapter extends ViewsPagerAdapter {
    private final DiscountInfoActivity activity;

    DiscountPagerAdapter(DiscountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Gives zero pages while the detail or its image list is missing, so the pager stays empty
        // until DiscountInfoTask sets them.
        if (activity.discountInfo == null || activity.discountInfo.images == null)
            return 0;
        return activity.discountInfo.images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AsyncImageView image = new AsyncImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.loadImage(activity.discountInfo.images.get(position));
        // The new view fills the container and is returned as the page's key object.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }
}
