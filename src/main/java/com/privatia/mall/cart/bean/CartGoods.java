/*
 * Holds one product reference with its count and type, filled by Gson from the proId, pcount and
 * proType keys. All three are Strings, so the count is parsed before any arithmetic.
 */
package com.privatia.mall.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * 购物车商品
 *
 */
public class CartGoods extends Base {
    @SerializedName("proId")
    private String mProId;
    /**
     * A missing pcount key leaves null rather than zero, so check for null before parsing.
     */
    @SerializedName("pcount")
    private String mPcount;
    @SerializedName("proType")
    private String mProType;

    public String getProId() {
        return mProId;
    }

    public void setProId(String proId) {
        mProId = proId;
    }

    public String getPcount() {
        return mPcount;
    }

    public void setPcount(String pcount) {
        mPcount = pcount;
    }

    public String getProType() {
        return mProType;
    }

    public void setProType(String proType) {
        mProType = proType;
    }
}
