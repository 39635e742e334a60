/*
 * Measures its full height rather than a scrolling window, so the list can sit inside a scrolling
 * parent.
 */
package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class SubListView extends ListView {

    public SubListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size clear of the two high bits MeasureSpec uses for its mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
