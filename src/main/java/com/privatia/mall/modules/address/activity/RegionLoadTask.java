/*
 * Works with RegionItemClickListener: each tap sets parentId and reloads through this task. An
 * empty child list ends the walk by handing back the last region's id and name path as extras with
 * RESULT_OK.
 */
package com.privatia.mall.modules.address.activity;

import android.app.Activity;
import android.content.Intent;

import com.privatia.mall.modules.address.Region;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取 parentId 下一级的地区；已选的地区没有下一级时，把它的编号与各级名称交回并关闭。
 */
class RegionLoadTask extends AsyncWorker<List<Region>> {

    private final AddressRegionActivity activity;

    RegionLoadTask(AddressRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Region> execute() {
        return activity.service.loadRegions(activity.parentId);
    }

    @Override
    public void callback(List<Region> result) {
        // The null check keeps an empty top level from closing the screen with no region picked.
        if (result.isEmpty() && activity.parentId != null) {
            Intent data = new Intent();
            data.putExtra("regionId", activity.parentId);
            data.putExtra("regionName", activity.regionName);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }
        // Otherwise the rows are refilled in place for the next tap.
        activity.regions.clear();
        activity.regions.addAll(result);
        activity.regionAdapter.notifyDataSetChanged();
    }
}
