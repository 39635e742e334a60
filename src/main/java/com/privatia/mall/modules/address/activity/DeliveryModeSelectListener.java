/*
 * Reacts to the delivery mode selector. showMode switches which layouts are visible and which tip
 * shows. onSelect also resets addressId to fit the new mode. CartTask calls showMode alone to draw
 * the starting mode without touching addressId.
 */
package com.privatia.mall.modules.address.activity;

import android.view.View;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.address.Address;
import com.privatia.mall.widgets.OnSelectListener;

/**
 * 配送方式：0 快递配送（显示收货地址，addressId 为选中的地址），1 到店自提（显示自提点与自提人，
 * addressId 为自提点）。
 */
class DeliveryModeSelectListener implements OnSelectListener {

    private final AddressOrderActivity activity;

    DeliveryModeSelectListener(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        showMode(position);
        if (position == 1) {
            UserSession session = UserSession.getInstance();
            // Pickup uses the point remembered in the session; with none, addressId becomes null.
            activity.addressId = session.hasMentionAddress() ? session.getMentionAddress().id : null;
        } else {
            activity.addressId = null;
            // Express uses the checked address; if several are checked the last one wins, and with
            // none addressId stays null.
            for (Address address : activity.addresses) {
                if (address.checked)
                    activity.addressId = address.id;
            }
        }
    }

    /** 显示这种配送方式的内容与提示。 */
    void showMode(int position) {
        activity.deliveryMode = position;
        boolean sqzt = position == 1;
        activity.deliveryModeLayout.setVisibility(sqzt ? View.GONE : View.VISIBLE);
        activity.sqztAddressLayout.setVisibility(sqzt ? View.VISIBLE : View.GONE);
        activity.sqztNameLayout.setVisibility(sqzt ? View.VISIBLE : View.GONE);
        activity.deliveryTips.setText(sqzt ? activity.deliveryNote : activity.tipsText);
    }
}
