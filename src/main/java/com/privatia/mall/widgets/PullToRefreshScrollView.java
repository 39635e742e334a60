/*
 * Plugs a vertical ScrollView into the PullToRefreshBase library class, which calls back to create
 * the wrapped view and to ask when a pull may start at either end. A pull from the start is
 * allowed at scroll offset zero, and a pull from the end once the scroll offset reaches the
 * child's height minus this view's height.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.privatia.mall.R;

import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView;
        // On API 9 and later the inner view is a FixedMeasureScrollView, which is also given this
        // wrapper; older versions get a plain ScrollView.
        if (Build.VERSION.SDK_INT >= 9) {
            scrollView = new FixedMeasureScrollView(this,context, attrs);
        } else {
            scrollView = new ScrollView(context, attrs);
        }

        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    protected boolean isReadyForPullStart() {
        return this.getRefreshableView().getScrollY() == 0;
    }

    protected boolean isReadyForPullEnd() {
        // Example: with a child 1500 px tall and this view 600 px tall, a pull from the end is
        // allowed once scrollY reaches 900. With no child it is never allowed.
        View scrollViewChild = this.getRefreshableView().getChildAt(0);
        if (null != scrollViewChild) {
            return this.getRefreshableView().getScrollY() >= scrollViewChild.getHeight() - this.getHeight();
        } else {
            return false;
        }
    }
}
