/*
 * Callbacks marking when a WheelView's scrolling starts and when it finishes.
 */
package com.garnerex.widget.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
