package com.privatia.mall.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * An ArrayAdapter whose rows are of one layout: row() gives the recycled row, or one inflated
 * from the layout.
 */
public abstract class RowAdapter<T> extends ArrayAdapter<T> {

    private final int resource;

    protected RowAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    protected View row(View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
    }
}
