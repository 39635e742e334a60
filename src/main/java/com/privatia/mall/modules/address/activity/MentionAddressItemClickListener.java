/*
 * Handles a tap on a delivery address in the order screen. It records the address's id and name,
 * redraws the selection through refreshDefaultAddress and starts a background call that makes that
 * address the member's default.
 */
package com.privatia.mall.modules.address.activity;

import android.view.View;
import android.widget.AdapterView;

import com.privatia.mall.modules.address.Address;
import com.privatia.mall.modules.address.service.AddressService;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 点击一个收货地址：选中它，并把它设为默认地址（下单页取默认地址）。
 */
class MentionAddressItemClickListener implements AdapterView.OnItemClickListener {

    private final AddressOrderActivity activity;

    MentionAddressItemClickListener(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Address address = activity.addresses.get(position);
        activity.addressId = address.id;
        activity.addressName = address.name;
        activity.refreshDefaultAddress();
        // Only execute is overridden; the screen has already shown the new choice before this
        // request runs.
        activity.executeTask(new AsyncWorker<Void>() {
            @Override
            public Void execute() {
                activity.addressService.updateAddress(activity.userId, activity.token, address.id,
                        AddressService.ACTION_DEFAULT);
                return null;
            }
        });
    }
}
