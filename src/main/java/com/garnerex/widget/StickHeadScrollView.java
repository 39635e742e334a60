/*
 * Forwards every scroll-position change of a ScrollView to one listener, passing the view itself
 * with the new and old offsets.
 */
package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offset, so a screen can pin a header once it scrolls by.
 */
public class StickHeadScrollView extends ScrollView {

    private ScrollViewListener mListener;

    public StickHeadScrollView(Context context) {
        super(context);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base handling runs before the listener is told; with no listener set, the report is
        // skipped.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            mListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(StickHeadScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
