/*
 * A GridView that measures its height with a very large AT_MOST bound, so it reports the full
 * height of all its rows instead of the height its parent offers.
 */
package com.garnerex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SubGridView extends GridView {

    public SubGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubGridView(Context context) {
        super(context);
    }

    public SubGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is Integer.MAX_VALUE >> 2 because a measure spec keeps its mode in the top two
        // bits, so the size must fit in the lower 30.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
