/*
 * An ExpandableListView whose height measure asks for every visible group and child row instead of
 * a scrolling window.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class ScrollerExpandableListView extends ExpandableListView {

    public ScrollerExpandableListView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollerExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height makes the list measure all of its rows at full height; the
        // shift keeps the size within the 30 bits a measure spec allows.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
