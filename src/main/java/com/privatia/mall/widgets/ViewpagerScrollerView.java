/*
 * ScrollView that takes a touch gesture away from its children only when its own intercept logic
 * and a GestureDetector driven by a FlingGestureListener both accept the event.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ViewpagerScrollerView extends ScrollView {

    public ViewpagerScrollerView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewpagerScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewpagerScrollerView(Context context) {
        super(context);
    }

    // 只有ScrollView和手势检测都接受时才拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        try {
            // Each ACTION_UP sets intercepting back to true, whatever the rest of this method
            // decides.
            if (arg0.getAction() == MotionEvent.ACTION_UP) {
                intercepting = true;
            }
            // Because && short-circuits, the detector only sees events that super already wants to
            // intercept, so its state reflects just those events.
            if (super.onInterceptTouchEvent(arg0)
                    && gestureDetector.onTouchEvent(arg0)) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while deciding makes this view take the gesture.
            return true;
        }

        return false;
    }

    /**
     * The detector is built without a Context and with a listener bound to this view.
     */
    private GestureDetector gestureDetector = new GestureDetector(
            new FlingGestureListener(this));

    boolean intercepting = true;

}
