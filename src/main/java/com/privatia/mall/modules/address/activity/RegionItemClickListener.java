/*
 * Drills one level down the region tree: the tapped region becomes parentId and its name is
 * appended to the comma-joined path before the next level loads.
 */
package com.privatia.mall.modules.address.activity;

import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.address.Region;

import lib.kaka.android.utils.StringUtils;

/**
 * 点击一个地区：记下它，读取它的下一级。
 */
class RegionItemClickListener implements AdapterView.OnItemClickListener {

    private final AddressRegionActivity activity;

    RegionItemClickListener(AddressRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region region = activity.regions.get(position);
        activity.parentId = region.id;
        // Example: path "A,B" and a tap on C give "A,B,C"; the first pick gets no leading comma.
        activity.regionName = StringUtils.isEmpty(activity.regionName) ? region.name
                : activity.regionName + "," + region.name;
        activity.loadRegions();
    }
}
