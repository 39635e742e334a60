package com.privatia.mall.widgets;

import android.view.MotionEvent;
import android.view.View;

/**
 * On ScrollViewContainer's lower page: the pages may be dragged back down only while the lower
 * page is scrolled to its top.
 */
class FooterTouchListener implements View.OnTouchListener {

    private final ScrollViewContainer container;

    FooterTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        container.bottomEnabled = v.getScrollY() == 0;
        return false;
    }
}
