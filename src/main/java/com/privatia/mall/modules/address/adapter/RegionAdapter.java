package com.privatia.mall.modules.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.address.Region;

import java.util.List;

/**
 * 一级地区的名称列表。
 */
public class RegionAdapter extends ArrayAdapter<Region> {

    private final int resource;

    public RegionAdapter(Context context, int resource, List<Region> regions) {
        super(context, resource, regions);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) view.findViewById(R.id.region_item_name)).setText(getItem(position).name);
        return view;
    }
}
