/*
 * Rebuilds deliveryNote from the pickup name and phone after each edit, and shows it only while
 * pickup is the mode.
 */
package com.privatia.mall.modules.address.activity;

import android.text.Editable;

import com.privatia.mall.widgets.AfterTextWatcher;

/**
 * 自提人姓名与手机改动时，更新自提的提示。
 */
class OrderInputWatcher extends AfterTextWatcher {

    private final AddressOrderActivity activity;

    OrderInputWatcher(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim drops the joining space when a field is empty, e.g. an empty name and phone 123
        // give "123".
        activity.deliveryNote = (activity.sqztNameInput.getText() + " " + activity.sqztMobileInput.getText()).trim();
        if (activity.deliveryMode == 1)
            activity.deliveryTips.setText(activity.deliveryNote);
    }
}
