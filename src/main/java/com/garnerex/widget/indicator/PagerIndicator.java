/*
 * Declares a page-change listener that can also be bound to a ViewPager, jump to an item and be
 * told its data changed.
 */
package com.garnerex.widget.indicator;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {
    void bindViewPager(ViewPager view);
    void bindViewPager(ViewPager view, int initialPosition);
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    void notifyDataSetChanged();
}
