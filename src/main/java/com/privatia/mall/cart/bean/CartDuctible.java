/*
 * Carries one store's two deductible flags and its storeId, filled by Gson from the same JSON keys
 * that CartDetail.CartStore reads, so a record can be matched to a store by comparing storeId
 * strings. The flags are text rather than booleans and are compared as strings.
 */
package com.privatia.mall.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class CartDuctible extends Base {
    @SerializedName("isZyDeductible")
    private String mIsZyDeductible;
    @SerializedName("isSvcCardDeductible")
    private String mIsSvcCardDeductible;
    @SerializedName("storeId")
    private String mStoreId;

    public String getIsZyDeductible() {
        return mIsZyDeductible;
    }

    public void setIsZyDeductible(String isZyDeductible) {
        mIsZyDeductible = isZyDeductible;
    }

    public String getIsSvcCardDeductible() {
        return mIsSvcCardDeductible;
    }

    public void setIsSvcCardDeductible(String isSvcCardDeductible) {
        mIsSvcCardDeductible = isSvcCardDeductible;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }
}
