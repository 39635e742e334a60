/*
 * The constructor with attributes is used during inflation and reads the size and weight
 * attributes from XML. The other takes explicit sizes such as MATCH_PARENT or WRAP_CONTENT.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout parameters of NestRadioGroup's children (those of LinearLayout).
 */
public class NestRadioLayoutParams extends LinearLayout.LayoutParams {

    public NestRadioLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestRadioLayoutParams(int width, int height) {
        super(width, height);
    }
}
