package com.privatia.mall.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * On ScrollViewContainer's upper page: the pages may be dragged up only once a scrolling upper
 * page has reached its end.
 */
class ContentTouchListener implements View.OnTouchListener {

    private final ScrollViewContainer container;

    ContentTouchListener(ScrollViewContainer container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ScrollView && ((ScrollView) v).getChildCount() > 0) {
            ScrollView sv = (ScrollView) v;
            container.topEnabled = sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getMeasuredHeight();
        } else {
            container.topEnabled = true;
        }
        return false;
    }
}
