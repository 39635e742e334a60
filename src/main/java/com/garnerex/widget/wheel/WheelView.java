/*
 * Builds a vertical picker from a WheelViewAdapter: buildRows replaces every child with rows for a
 * window of indices around currentItem and dims all rows but the current one. A new index, a new
 * adapter, a new row count or an adapter data event each rebuild the rows. Touches reach
 * onTouchEvent once onInterceptTouchEvent claims a vertical move of more than a quarter row. Each
 * full row of drag then steps currentItem through setCurrentItem, the only place that notifies
 * changing listeners, while scrolling listeners hear only a drag's first move and its end.
 */
package com.garnerex.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows visibleItems rows of the adapter with the current item in the middle.
 * Dragging moves the current item a row per row height; tapping a row makes it current.
 * Changing listeners hear every change of the current item, scrolling listeners the start and
 * end of a drag.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Rows built per rebuild; half of it, rounded down, sits above the current row, so a count of
     * 4 puts two rows above and one below.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private float lastTouchY;
    /**
     * Drag not yet turned into whole rows; positive means the finger moved down.
     */
    private float dragDistance;
    /**
     * True from a gesture's first move until its up or cancel, so each drag sends one start and
     * one finish.
     */
    private boolean isScrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildRows();
        }

        @Override
        public void onInvalidated() {
            buildRows();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildRows();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering from the previous adapter keeps its later data events from rebuilding this
        // wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        buildRows();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index current when the adapter has it; changing listeners hear the change. */
    public void setCurrentItem(int index) {
        // A missing adapter, an index outside 0 to itemsCount-1, or the index already current
        // changes nothing and notifies no one.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Rows are rebuilt before listeners run, so listeners already find the new rows in place.
        buildRows();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    private void buildRows() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        viewAdapter.setCurrentItem(currentItem);
        // With visibleItems 5 and currentItem 3, half is 2 and indices 1 to 5 are requested; near
        // either end the window runs below 0 or past the last item.
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            View row = viewAdapter.getItem(i, null, this);
            if (row == null) {
                row = viewAdapter.getEmptyItem(null, this);
            }
            // A row that neither method supplies is skipped, so there can be fewer children than
            // visibleItems, which changes rowHeight.
            if (row == null) {
                continue;
            }
            final int index = i;
            row.setAlpha(i == currentItem ? 1f : 0.5f);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            addView(row);
        }
    }

    private float rowHeight() {
        // The view's height shared among the built rows, e.g. 300 px over 5 rows gives 60; with no
        // rows it is 1, so comparisons still get a positive value.
        return getChildCount() > 0 ? (float) getHeight() / getChildCount() : 1f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchY = event.getY();
            dragDistance = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // With 60 px rows, a move of more than 15 px takes the gesture from the rows, so taps
            // stay with the rows' click listeners and drags come here.
            return Math.abs(event.getY() - lastTouchY) > rowHeight() / 4;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    isScrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                dragDistance += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                float height = rowHeight();
                // Each full row dragged down steps back one item and each row dragged up steps
                // forward, keeping the remainder: with 60 px rows, 130 px down moves back two
                // items and leaves 10. At the first or last item the loop stops and the distance
                // keeps adding up.
                while (dragDistance >= height && currentItem > 0) {
                    dragDistance -= height;
                    setCurrentItem(currentItem - 1);
                }
                while (dragDistance <= -height && viewAdapter != null
                        && currentItem < viewAdapter.getItemsCount() - 1) {
                    dragDistance += height;
                    setCurrentItem(currentItem + 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that moved reports finished, matching its started call; a plain
                // tap reports neither.
                if (isScrolling) {
                    isScrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
