/*
 * Opens AddressUpdateActivity for the tapped row, passing the Address at that position as the
 * "address" extra.
 */
package com.privatia.mall.modules.address.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击一个地址：打开它的编辑页。
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

    private final AddressManagerActivity activity;

    AddressItemClickListener(AddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AddressUpdateActivity.class);
        // The position indexes activity.addresses directly, so that list must match the rows the
        // adapter shows, in the same order.
        intent.putExtra("address", activity.addresses.get(position));
        activity.startActivity(intent);
    }
}
