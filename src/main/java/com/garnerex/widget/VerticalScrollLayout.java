/*
 * Turns the adapter's rows into children of a ViewFlipper that moves on every 3 seconds. Each new
 * row slides up from below while the old one slides out above, over half a second.
 */
package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ViewFlipper;

/**
 * A one-line ticker: shows the adapter's rows one at a time, each sliding up after the other.
 */
public class VerticalScrollLayout extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: 1 is one full height below, -1 one
        // above.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setAdapter(ListAdapter adapter) {
        // Stopping first lets a new adapter replace the rows of a running ticker.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each row.
            addView(adapter.getView(i, null, this));
        }
        // With one row or none there is nothing to flip to, so it stays still.
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
