/*
 * A PullToRefreshGridView measured with a very large AT_MOST height, so it takes the full height
 * its content needs; the >> 2 keeps the size clear of the two mode bits in a measure spec.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lib.kaka.android.widgets.pulltorefresh.PullToRefreshGridView;

public class SubPullRefreshGridView extends PullToRefreshGridView {

    public SubPullRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubPullRefreshGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
