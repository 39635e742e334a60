/*
 * Shows one region level as rows holding only each region's name, using the row view that row()
 * supplies.
 */
package com.privatia.mall.modules.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.address.Region;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 一级地区的名称列表。
 */
public class RegionAdapter extends RowAdapter<Region> {

    public RegionAdapter(Context context, int resource, List<Region> regions) {
        super(context, resource, regions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = row(convertView, parent);
        ((TextView) view.findViewById(R.id.region_item_name)).setText(getItem(position).name);
        return view;
    }
}
