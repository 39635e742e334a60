/*
 * First step of the order address screen's loading chain. execute asks the cart service for the
 * products' payable amount, and callback turns it into the express delivery tip. Whether that call
 * succeeds, fails or is skipped, loadAddresses shows the current delivery mode and starts the
 * address list task. It then requests a location, whose listener loads the nearby pickup points.
 */
package com.privatia.mall.modules.address.activity;

import com.baidu.location.LocationClient;
import com.privatia.mall.AppLocationManager;
import com.privatia.mall.R;
import com.privatia.mall.modules.cart.CartData;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 读取这些商品的应付金额作为快递配送的提示，按传入的配送方式显示，然后读取收货地址并定位以找附近的自提点。
 */
class CartTask extends AsyncWorker<CartData> {

    private final AddressOrderActivity activity;

    CartTask(AddressOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public CartData execute() {
        // With no products the cart call is skipped and tipsText keeps its earlier value.
        if (activity.products == null)
            return null;
        return activity.cartService.loadCartData(activity.userId, activity.token, activity.products, null, null);
    }

    @Override
    public void callback(CartData result) {
        if (result != null)
            activity.tipsText = activity.getString(R.string.address_order_tips, result.toPayValue);
        loadAddresses();
    }

    @Override
    public void onTaskException(Exception e) {
        // A failed price lookup still continues the chain, only without the tip.
        loadAddresses();
    }

    private void loadAddresses() {
        // The mode is drawn after tipsText is set, so the express tip shown is current.
        activity.deliveryModeSelector.setSelectPosition(activity.deliveryMode);
        new DeliveryModeSelectListener(activity).showMode(activity.deliveryMode);
        activity.executeTask(activity.addressTask);
        LocationClient client = AppLocationManager.getInstance().getClient();
        client.registerLocationListener(activity.locationListener);
        client.requestLocation();
    }
}
