/*
 * Sends the chosen action for the edited address, then shows a toast, sets RESULT_OK and closes
 * the screen.
 */
package com.privatia.mall.modules.address.activity;

import android.app.Activity;

import com.privatia.mall.R;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 对正在编辑的地址设为默认、删除或取消默认（action），成功后关闭。
 */
class DeleteAddressTask extends AsyncWorker<Void> {

    private final AddressUpdateActivity activity;
    /**
     * Set by DeleteOptionListener just before each run; execute passes it to the service as is.
     */
    String action;

    DeleteAddressTask(AddressUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void execute() {
        activity.service.updateAddress(activity.userId, activity.token, activity.address.id, action);
        return null;
    }

    @Override
    public void callback(Void result) {
        activity.makeToast(R.string.address_updated);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
