package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that intercepts a touch gesture only when the base class would and the movement is
 * mainly vertical, leaving horizontal drags to child views. canScroll latches to false as soon as
 * a scroll step is more horizontal than vertical, and it becomes true again on ACTION_UP.
 */
public class ViewpagerScrollerView extends ScrollView {
    private GestureDetector gestureDetector = new GestureDetector(new YScrollDetector());
    private boolean canScroll = true;

    public ViewpagerScrollerView(Context context) {
        super(context);
    }

    public ViewpagerScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewpagerScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                canScroll = true;
            }
            // Because of the short-circuit, the detector sees only events the base class already
            // wants to intercept.
            return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception leads to intercepting the event.
        return true;
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once false, it stays false for the rest of the gesture.
            if (canScroll) {
                // Equal distances count as vertical, so a 45-degree drag still scrolls.
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
