/*
 * Binds Region items to single-text rows. initViewHolder finds the name TextView once per row
 * view, and fillViewHolder sets it to the region name of item pos.
 */
package com.privatia.mall.address.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garnerex.adapter.ViewHolderArrayAdapter;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Region;

import java.util.List;

public class RegionListAdapter extends ViewHolderArrayAdapter<RegionListAdapter.RegionItemViewHolder, Region> {

    public RegionListAdapter(Context context, int resource, List<Region> objects) {
        super(context, resource, objects);
    }

    @Override
    protected RegionItemViewHolder initViewHolder(View convertView) {
        RegionItemViewHolder holder = new RegionItemViewHolder();
        holder.mTvName = (TextView) convertView.findViewById(R.id.tv_region_item_name);
        return holder;
    }

    @Override
    protected void fillViewHolder(RegionItemViewHolder holder, int pos) {
        Region item = getItem(pos);
        holder.mTvName.setText(item.getRegionName());
    }

    /**
     * Holds the only view a region row needs; its private field is still reachable from the
     * enclosing adapter.
     */
    public class RegionItemViewHolder extends ViewHolder {
        private TextView mTvName;
    }
}
