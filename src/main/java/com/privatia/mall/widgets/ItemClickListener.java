/*
 * Each instance holds one row's view and position, so the layout needs one per row. The layout's
 * listener is looked up at every click, so a listener set later still receives taps.
 */
package com.privatia.mall.widgets;

import android.view.View;

/**
 * A row's click in LinearLayoutForListView, passed to the layout's OnListItemClickListener.
 */
class ItemClickListener implements View.OnClickListener {

    private final LinearLayoutForListView layout;
    private final View view;
    private final int position;

    ItemClickListener(LinearLayoutForListView layout, View view, int position) {
        this.layout = layout;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (layout.onItemClickListener != null) {
            // Passes the stored row view and position, not the clicked view v.
            layout.onItemClickListener.onItemClick(view, position);
        }
    }
}
