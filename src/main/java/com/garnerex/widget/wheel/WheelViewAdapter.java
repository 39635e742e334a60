/*
 * Supplies a wheel's items as Views, taking an existing view and a parent, plus an empty-item
 * view, a current-item setter, and registration of data-set observers.
 */
package com.garnerex.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    View getItem(int index, android.view.View view, ViewGroup parent);
    int getItemsCount();
    View getEmptyItem(android.view.View view, ViewGroup parent);
    void setCurrentItem(int index);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
