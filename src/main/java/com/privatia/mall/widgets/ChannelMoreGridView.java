/*
 * A GridView that measures to the full height of its content, so it lays out every row when placed
 * inside a scrolling parent.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ChannelMoreGridView extends GridView {

    public ChannelMoreGridView(Context context) {
        super(context);
    }

    public ChannelMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits MeasureSpec's size bits, and AT_MOST lets the grid take only
        // the height its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
