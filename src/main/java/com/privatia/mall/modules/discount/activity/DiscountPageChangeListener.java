/*
 * Writes the one-based page number and the image count into the indicator.
 */
package com.privatia.mall.modules.discount.activity;

import android.support.v4.view.ViewPager;

import com.privatia.mall.R;

/**
 * 翻页时更新页码（如 2/3）。
 */
class DiscountPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final DiscountInfoActivity activity;

    DiscountPageChangeListener(DiscountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // For example, position 0 with four images passes 1 and 4 to text_page_number.
        activity.pageIndicator.setText(activity.getString(R.string.text_page_number, position + 1,
                activity.discountInfo.images.size()));
    }
}
