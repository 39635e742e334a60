/*
 * Splits a data adapter's list into pages of rows times columns, builds one grid view per page,
 * and shows them in the ViewPager. Each grid gets its adapter and click handling from the data
 * adapter, together with its page index. onMeasure then sizes the pager to its tallest page when
 * the height is not fixed.
 */
package com.garnerex.widget.gridviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garnerex.adapter.ViewsPagerAdapter;
import com.garnerex.widget.SubGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of grids: each page is a grid of the data adapter's columns holding one page of items.
 * It is as tall as its tallest page.
 */
public class GridViewPager extends ViewPager {

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setGridViewPagerDataAdapter(final GridViewPagerDataAdapter<T> dataAdapter) {
        int pageSize = dataAdapter.rowInOnePage * dataAdapter.columnInOnePage;
        int size = dataAdapter.listAll.size();
        // Rounds up: 10 items at 2 x 4 = 8 per page give (10 + 7) / 8 = 2 pages, the second
        // holding items 8 and 9. An empty list gives no pages.
        int pageCount = (size + pageSize - 1) / pageSize;
        final List<View> pages = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            final int pageIndex = i;
            // subList is a view of listAll, so the list must not change in size while the pages
            // use it.
            List<T> currentList = dataAdapter.listAll.subList(i * pageSize, Math.min(size, (i + 1) * pageSize));
            SubGridView grid = new SubGridView(getContext());
            grid.setNumColumns(dataAdapter.columnInOnePage);
            grid.setAdapter(dataAdapter.getGridViewAdapter(currentList, pageIndex));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position counts within the page; adding pageIndex * pageSize gives the index
                    // in listAll.
                    dataAdapter.onItemClick(parent, view, position, id, pageIndex);
                }
            });
            pages.add(grid);
        }
        setAdapter(new ViewsPagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                // Pages are built once up front, and the same view is added whenever the pager
                // asks for that position.
                container.addView(page);
                return page;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the pages; the second takes the tallest page's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the parent is kept as measured.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An unspecified height lets each page report its full content height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
