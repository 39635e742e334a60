/*
 * Loads the member's delivery addresses for the order screen, refills the shared list in place and
 * lets refreshDefaultAddress mark and show the selection.
 */
package com.privatia.mall.modules.address.activity;

import com.privatia.mall.modules.address.Address;

import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取会员的收货地址，选中 addressId 所指的一个。
 */
class OrderAddressListTask extends AsyncWorker<List<Address>> {

    private final AddressOrderActivity activity;

    OrderAddressListTask(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Address> execute() {
        return activity.addressService.loadAddresses(activity.userId, activity.token);
    }

    @Override
    public void callback(List<Address> result) {
        activity.addresses.clear();
        activity.addresses.addAll(result);
        // Runs after the refill, so the selection is worked out against the new list.
        activity.refreshDefaultAddress();
    }
}
