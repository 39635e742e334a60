/*
 * Holds two texts, a coupon and a storeId, under the JSON keys of the same names. Each is null
 * when its key is absent, and nothing here checks either value.
 */
package com.privatia.mall.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class CartCoupon extends Base{

    @SerializedName("coupon")
    private String mCoupon;
    @SerializedName("storeId")
    private String mStoreId;

    public String getCoupon() {
        return mCoupon;
    }

    public void setCoupon(String coupon) {
        mCoupon = coupon;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }
}
