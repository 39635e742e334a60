/*
 * Maps the sign value from a response. MeApi.reset takes a parameter of the same name.
 */
package com.privatia.mall.me.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * Verify entity.
 */
public class Verify extends Base {

    @SerializedName("sign")
    private String mSign;

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        mSign = sign;
    }
}
