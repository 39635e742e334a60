/*
 * Takes one location fix, stores its coordinates as strings on the order screen and starts the
 * nearby pickup point task.
 */
package com.privatia.mall.modules.address.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.privatia.mall.AppLocationManager;

/**
 * 定位一次：记下坐标，读取附近的自提点。
 */
class OrderLocationListener implements BDLocationListener {

    private final AddressOrderActivity activity;

    OrderLocationListener(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Unregistering first makes this a one-shot listener, even when the fix is then ignored.
        AppLocationManager.getInstance().getClient().unRegisterLocationListener(this);
        // Nothing more happens when the screen is closing or no fix came.
        if (activity.isFinishing() || location == null)
            return;
        activity.latitude = String.valueOf(location.getLatitude());
        activity.longitude = String.valueOf(location.getLongitude());
        activity.executeTask(activity.mentionAddressTask, false);
    }
}
