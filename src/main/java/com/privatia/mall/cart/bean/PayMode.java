/*
 * Pairs a payment mode string with its check flag, read by Gson from the payMode and isCheck keys.
 * A missing isCheck key leaves the flag false.
 */
package com.privatia.mall.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * 支付方式
 *
 */
public class PayMode extends Base {
    @SerializedName("payMode")
    private String  mPayMode;
    @SerializedName("isCheck")
    private boolean mIsCheck;

    public String getPayMode() {
        return mPayMode;
    }

    public void setPayMode(String payMode) {
        mPayMode = payMode;
    }

    public boolean getIsCheck() {
        return mIsCheck;
    }

    public void setIsCheck(boolean isCheck) {
        mIsCheck = isCheck;
    }
}
