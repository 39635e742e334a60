/*
 * Draws a white dashed horizontal line across the full screen width at a small offset from the
 * top. The dash sizes and the paint are rebuilt on every draw.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import lib.kaka.android.utils.AndroidUtils;

/**
 * 虚线
 */
public class DashedLineView extends View{

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The line length comes from the screen width, not from this view's own width.
        int width = AndroidUtils.getScreenSize(getContext()).width;
        // Both sizes take convertDpToPixel's result, divide it by DENSITY_DEFAULT (160) and
        // truncate it to an int.
        int y = (int) AndroidUtils.convertDpToPixel(getContext(),4)/DisplayMetrics.DENSITY_DEFAULT;
        int length = (int) AndroidUtils.convertDpToPixel(getContext(),2)/DisplayMetrics.DENSITY_DEFAULT;

        Paint dottedPaint = new Paint();
        dottedPaint.setStyle(Paint.Style.STROKE);
        dottedPaint.setColor(Color.WHITE);
        Path path = new Path();
        path.moveTo(0, y);
        path.lineTo(width, y);
        // Dashes and gaps share one length, and the phase of 1 shifts where the pattern starts by
        // one pixel.
        PathEffect effects = new DashPathEffect(new float[]{length, length, length, length},1);
        dottedPaint.setPathEffect(effects);
        canvas.drawPath(path, dottedPaint);

    }
}
