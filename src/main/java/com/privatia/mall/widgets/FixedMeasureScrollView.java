package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView inside PullToRefreshScrollView; its content is measured to its own height
 * (fillViewport off), so the pull test compares against the real content.
 */
class FixedMeasureScrollView extends ScrollView {

    FixedMeasureScrollView(PullToRefreshScrollView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(false);
    }
}
