package com.privatia.mall.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * One step of ScrollViewContainer's snap: snapState 0 moves the pages up until the lower page
 * rests in view (state 1), snapState 1 moves them down until the upper page does (state 0); the
 * listener hears the new state and the ticks stop.
 */
class ScrollContainerHandler extends Handler {

    /** Pixels moved per tick. */
    private static final float STEP = 6.5f;
    private static final int SNAP_UP = 0, SNAP_DOWN = 1, SNAP_DONE = 2;

    private final ScrollViewContainer container;

    ScrollContainerHandler(ScrollViewContainer container) {
        super(Looper.getMainLooper());
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        ScrollViewContainer c = container;
        if (c.snapState == SNAP_UP) {
            c.offsetY -= STEP;
            if (c.offsetY <= -c.contentHeight) {
                c.offsetY = -c.contentHeight;
                finish(c, 1);
            }
        } else if (c.snapState == SNAP_DOWN) {
            c.offsetY += STEP;
            if (c.offsetY >= 0) {
                c.offsetY = 0;
                finish(c, 0);
            }
        } else {
            c.scroller.stop();
        }
        c.requestLayout();
    }

    private static void finish(ScrollViewContainer c, int state) {
        c.snapState = SNAP_DONE;
        c.currentState = state;
        c.scroller.stop();
        if (c.scrollListener != null) {
            c.scrollListener.onScrollChange(state);
        }
    }
}
