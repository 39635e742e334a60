/*
 * Draws the order screen's address rows with the same text as the address list, through
 * AddressAdapter.fullAddress, and marks the row whose checked flag is set.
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
 * 下单时可选的收货地址：收货人、手机与地址，选中的一行带勾。
 */
public class MentionAddressAdapter extends RowAdapter<Address> {

    public MentionAddressAdapter(Context context, int resource, List<Address> addresses) {
        super(context, resource, addresses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = row(convertView, parent);
        Address address = getItem(position);
        ((TextView) view.findViewById(R.id.mention_item_name)).setText(address.name);
        ((TextView) view.findViewById(R.id.mention_item_mobile)).setText(address.mobile);
        ((TextView) view.findViewById(R.id.mention_item_address)).setText(AddressAdapter.fullAddress(address));
        // INVISIBLE rather than GONE keeps the tick's space, so a row's layout does not shift when
        // its check changes.
        view.findViewById(R.id.mention_item_check).setVisibility(address.checked ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
