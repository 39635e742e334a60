package com.privatia.mall.widgets;

/**
 * Told by ScrollViewContainer which page rests in view: 0 the upper one, 1 the lower one.
 */
public interface OnScrollChangeListener {

    void onScrollChange(int state);
}
