/*
 * Saves the edited address through the service together with the default checkbox state, then
 * shows a toast, sets RESULT_OK and closes the screen.
 */
package com.privatia.mall.modules.address.activity;

import android.app.Activity;
import android.widget.CheckBox;

import com.privatia.mall.R;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 保存填好的地址（勾选时同时设为默认），成功后关闭。
 */
class SaveAddressTask extends AsyncWorker<Void> {

    private final AddressUpdateActivity activity;
    private boolean isDefault;

    SaveAddressTask(AddressUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskBegin() {
        // The checkbox is read in onTaskBegin, before execute, so execute uses only the stored
        // flag.
        CheckBox defaultCheck = (CheckBox) activity.findViewById(R.id.address_default_check);
        isDefault = defaultCheck.isChecked();
    }

    @Override
    public Void execute() {
        activity.service.saveAddress(activity.userId, activity.token, activity.address, isDefault);
        return null;
    }

    @Override
    public void callback(Void result) {
        activity.makeToast(R.string.address_saved);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
