package com.privatia.mall.widgets;

/**
 * Told by PagerGallery of each fling (with the position it started from) and of a fling past
 * the first or the last item.
 */
public interface PagerRefreshListener {

    void onFlingToPrevious(int position);

    void onFlingToNext(int position);

    void onHeaderRefresh();

    void onBottomRefresh();
}
