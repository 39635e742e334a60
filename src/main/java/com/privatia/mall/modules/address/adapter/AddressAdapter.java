/*
 * Builds each address row from the view given by row and fills in the name, mobile and joined
 * address. The default badge shows only for the default address. fullAddress is shared with
 * MentionAddressAdapter.
 */
package com.privatia.mall.modules.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.address.Address;
import com.privatia.mall.widgets.RowAdapter;

import java.util.List;

/**
 * 收货地址列表：收货人、手机、地区与详细地址，默认地址带标记。
 */
public class AddressAdapter extends RowAdapter<Address> {

    public AddressAdapter(Context context, int resource, List<Address> addresses) {
        super(context, resource, addresses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = row(convertView, parent);
        Address address = getItem(position);
        ((TextView) view.findViewById(R.id.address_item_name)).setText(address.name);
        ((TextView) view.findViewById(R.id.address_item_mobile)).setText(address.mobile);
        ((TextView) view.findViewById(R.id.address_item_address)).setText(fullAddress(address));
        view.findViewById(R.id.address_item_default).setVisibility(address.isDefault ? View.VISIBLE : View.GONE);
        return view;
    }

    /** 地区名称（去掉逗号）加详细地址。 */
    static String fullAddress(Address address) {
        // Commas between region levels are removed and null parts count as empty, e.g. region
        // "P,C,D" with detail "No.5" gives "PCDNo.5"; both null give "".
        String region = address.regionName == null ? "" : address.regionName.replaceAll(",", "");
        return region + (address.detail == null ? "" : address.detail);
    }
}
