package com.garnerex.widget.gridviewpager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Data of a GridViewPager: all items, split into pages of rowInOnePage x columnInOnePage; item
 * i of page p is listAll.get(p * rowInOnePage * columnInOnePage + i).
 */
public abstract class GridViewPagerDataAdapter<T> {

    public List<T> listAll;
    public int rowInOnePage;
    public int columnInOnePage;

    public GridViewPagerDataAdapter(List<T> listAll, int rowInOnePage, int columnInOnePage) {
        this.listAll = listAll;
        this.rowInOnePage = rowInOnePage;
        this.columnInOnePage = columnInOnePage;
    }

    /** The adapter of one page's grid, for that page's items. */
    public abstract BaseAdapter getGridViewAdapter(List<T> currentList, int pageIndex);

    /** A tap on item position of page pageIndex. */
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id, int pageIndex);
}
