/*
 * Gallery that moves by exactly one item per fling and reports flings and edge refreshes to a
 * PagerRefreshListener. onFling turns each fling into a single D-pad left or right key press
 * instead of a free scroll, and first tells the listener the direction and the current position. A
 * fling toward the previous item while on the first item asks for a header refresh, and one toward
 * the next item while on the last asks for a bottom refresh. A refresh is requested only while
 * refreshing is false, and requesting one sets it. When scaleUnselected is on,
 * getChildStaticTransformation shrinks every child except the selected one.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import lib.kaka.android.log.LogUtils;

public class PagerGallery extends Gallery {


    public PagerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PagerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerGallery(Context context) {
        super(context);
    }

    /**
     * A rightward drag, where the end x is greater than the start x, counts as forward, which here
     * means toward the previous item.
     */
    private boolean isFlingForward(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    public void setScaleUnselected(boolean scaleUnselected) {
        this.scaleUnselected = scaleUnselected;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        if (isFlingForward(e1, e2)) {
            // Content dragged to the right reveals the previous item, so the fling maps to a left
            // key press.
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            triggerHeaderRefresh();
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            triggerBottomRefresh();
        }
        // Gallery moves the selection by one item for these key codes, and returning true consumes
        // the fling so no free scroll follows.
        onKeyDown(keyCode, null);
        return true;
    }


    private void triggerHeaderRefresh() {
        if (refreshListener != null) {
            refreshListener.onFlingToPrevious(getSelectedItemPosition());
        }
        // The header refresh fires only when the fling toward the previous item happens at
        // position 0.
        if (getSelectedItemPosition() == 0) {
            LogUtils.d(TAG, "header refresh");
            if (refreshListener != null && !refreshing) {
                refreshing = true;
                refreshListener.onHeaderRefresh();
            }
        }
    }

    private void triggerBottomRefresh() {
        if (refreshListener != null) {
            refreshListener.onFlingToNext(getSelectedItemPosition());
        }
        // The bottom refresh fires only when the fling toward the next item happens at the last
        // position, getCount() - 1.
        if (getSelectedItemPosition() == getCount() - 1) {
            LogUtils.d(TAG, "bottom refresh");
            if (refreshListener != null && !refreshing) {
                refreshing = true;
                refreshListener.onBottomRefresh();
            }
        }
    }

    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // The selected view is compared before super fills t, and t's matrix is then overwritten
        // for unselected children.
        boolean isSelected = child == getSelectedView();
        super.getChildStaticTransformation(child, t);
        if (scaleUnselected && !isSelected) {
            Matrix matrix = t.getMatrix();
            RectF src = new RectF(0f, 0f, child.getWidth(), child.getHeight());
            float dstWidth = src.width() * unselectedScale;
            float dstHeight = src.height() * unselectedScale;
            // RectF takes right and bottom, not width and height. Example: for a 100x200 child at
            // scale 0.93, dst is (7, 7, 93, 186), so it is 86 wide and 179 tall, and CENTER scales
            // by min(0.86, 0.895) = 0.86 and centres the result.
            RectF dst = new RectF(src.width() - dstWidth, (src.height() - dstHeight) / 2.0f, dstWidth, dstHeight);
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // Returning true makes the framework apply t to every child, including the selected one.
        return true;
    }

    public void setOnRefreshListener(PagerRefreshListener l) {
        this.refreshListener = l;
    }

    private PagerRefreshListener refreshListener;
    private boolean refreshing;
    private boolean scaleUnselected;
    private float unselectedScale = 0.93F;
    private static final String TAG = "PagerGallery";

}
