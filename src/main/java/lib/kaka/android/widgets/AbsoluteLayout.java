/*
 * A ViewGroup that places each child at fixed x/y offsets taken from its LayoutParams, shifted by
 * this view's padding. onMeasure measures the children first, then sizes this view to the furthest
 * right and bottom child edges plus padding. onLayout then places each visible child at its
 * measured size. Children without this LayoutParams type get converted params, whose x and y stay
 * 0.
 */
package lib.kaka.android.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AbsoluteLayout extends ViewGroup {

    public AbsoluteLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();

        // Children must be measured before the loop, because the loop reads getMeasuredWidth and
        // getMeasuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int maxWidth = 0;
        int maxHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space, so they neither grow the bounds here nor get laid out
            // below.
            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            // For example, a child at x=10 with a measured width of 50 has a right edge of 60.
            // With 4px of padding on each side, the width asked for is 68.
            int childRight = layoutParams.x + child.getMeasuredWidth();
            int childBottom = layoutParams.y + child.getMeasuredHeight();

            maxWidth = Math.max(maxWidth, childRight);
            maxHeight = Math.max(maxHeight, childBottom);
        }

        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Minimum sizes from the background or setMinimumWidth/Height win over a smaller content
        // size.
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        // resolveSizeAndState exists only from API 11. Both branches clamp the wanted size to the
        // parent's spec.
        if (Build.VERSION.SDK_INT >= 11) {
            setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, 0),
                    resolveSizeAndState(maxHeight, heightMeasureSpec, 0));
        } else {
            setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec),
                    resolveSize(maxHeight, heightMeasureSpec));
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            // Padding is added here, and also in onMeasure, so x and y are measured from inside
            // the padding.
            int childLeft = getPaddingLeft() + layoutParams.x;
            int childTop = getPaddingTop() + layoutParams.y;

            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop
                    + child.getMeasuredHeight());

        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes ViewGroup convert foreign params with
        // generateLayoutParams(ViewGroup.LayoutParams).
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * x and y are pixel offsets from the padded top-left corner. Only the four-argument
     * constructor sets them.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int x;
        public int y;

        public LayoutParams(int w, int h, int x, int y) {
            super(w, h);
            this.x = x;
            this.y = y;
        }

        /**
         * Converted or XML-built params keep x and y at 0, so such children sit in the top-left
         * corner.
         */
        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
