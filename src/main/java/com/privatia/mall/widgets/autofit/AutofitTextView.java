/*
 * The fitted size is recomputed when the text changes and when the width changes. maxTextSize is
 * taken once at construction, so each fit starts from that ceiling, never from the last fitted
 * size.
 */
package com.privatia.mall.widgets.autofit;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView whose text size shrinks (down to a third of the set size) until the text
 * fits the width.
 */
public class AutofitTextView extends TextView {

    private float maxTextSize;

    public AutofitTextView(Context context) {
        super(context);
        init();
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth() is 0 before the first layout, so the guard in refitText skips fitting until
        // onSizeChanged supplies a width.
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        // Measures with a copy of the paint, so trial sizes never touch the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        float minSize = maxTextSize / 3;
        paint.setTextSize(size);
        // Shrinks by 1 px per pass until the text fits or the size reaches the floor. For example,
        // a 30 px maximum gives a 10 px floor, so there are at most 20 passes.
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Uses pixel units because getTextSize and every trial size are in pixels; the plain
        // setter would read them as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
