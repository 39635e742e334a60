/*
 * Maps the webPageVerificationCode key of a response into mWebCode. MeApi.smsCode sends a
 * parameter under the same key.
 */
package com.privatia.mall.me.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * Web code entity.
 */
public class WebCode extends Base {

    @SerializedName("webPageVerificationCode")
    private String mWebCode;

    public String getWebCode() {
        return mWebCode;
    }

    public void setWebCode(String webCode) {
        mWebCode = webCode;
    }
}
