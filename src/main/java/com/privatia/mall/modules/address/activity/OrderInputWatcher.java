package com.privatia.mall.modules.address.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 自提人姓名与手机改动时，更新自提的提示。
 */
class OrderInputWatcher implements TextWatcher {

    private final AddressOrderActivity activity;

    OrderInputWatcher(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.deliveryNote = (activity.sqztNameInput.getText() + " " + activity.sqztMobileInput.getText()).trim();
        if (activity.deliveryMode == 1)
            activity.deliveryTips.setText(activity.deliveryNote);
    }
}
