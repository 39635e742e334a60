/*
 * Loads the member's addresses through the service in the background, then refills the activity's
 * shared address list and tells the adapter to redraw.
 */
package com.privatia.mall.modules.address.activity;

import com.privatia.mall.modules.address.Address;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取会员的收货地址并显示。
 */
class AddressManagerLoadTask extends AsyncWorker<List<Address>> {

    private final AddressManagerActivity activity;

    AddressManagerLoadTask(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Address> execute() {
        return activity.service.loadAddresses(activity.userId, activity.token);
    }

    @Override
    public void callback(List<Address> result) {
        // The list is cleared and refilled in place, so every holder of a reference to it sees the
        // new rows.
        activity.addresses.clear();
        activity.addresses.addAll(result);
        activity.adapter.notifyDataSetChanged();
    }
}
