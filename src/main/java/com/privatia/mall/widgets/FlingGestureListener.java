package com.privatia.mall.widgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewpagerScrollerView's gesture test: a gesture that starts more vertical than horizontal is
 * the scroll view's; a horizontal one stays with the pager inside until the finger lifts.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ViewpagerScrollerView view;

    FlingGestureListener(ViewpagerScrollerView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.intercepting) {
            view.intercepting = Math.abs(distanceY) >= Math.abs(distanceX);
        }
        return view.intercepting;
    }
}
