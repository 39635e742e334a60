/*
 * A LinearLayout that inflates every adapter row as a direct child, with no scrolling or view
 * reuse. setAdapter only stores the adapter; refreshViews must then be called to rebuild the
 * children, each wired to an ItemClickListener that is given the layout, the view and its index.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearLayoutForListView extends LinearLayout{

    OnListItemClickListener onItemClickListener;

    private BaseAdapter adapter;

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnListItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void refreshViews(){
        // An adapter must be set before this call, since it is read without a check.
        int count = adapter.getCount();
        this.removeAllViews();
        for (int i = 0; i < count; i++) {
            // With a null convertView, the adapter builds a new view for every row on each
            // refresh.
            final View view = adapter.getView(i, null, null);

            view.setOnClickListener(new ItemClickListener(this, view, i));

            this.addView(view, i);
        }
    }
}
