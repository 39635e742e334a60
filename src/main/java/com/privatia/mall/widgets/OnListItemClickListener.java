package com.privatia.mall.widgets;

import android.view.View;

/**
 * Told of a tap on a row of LinearLayoutForListView.
 */
public interface OnListItemClickListener {

    void onItemClick(View view, int position);
}
