/*
 * Supplies a wheel's items as strings by index, along with their count and a maximum length.
 */
package com.garnerex.widget.wheel;

public interface WheelAdapter {
    String getItem(int index);
    int getItemsCount();
    int getMaximumLength();
}
