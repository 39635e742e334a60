/*
 * Gson-mapped holder for one product line read from JSON: each private field is filled from the
 * key named in its SerializedName annotation, and the getters and setters only read and write
 * those fields. Every value, including prices and quantities, is kept as a String, so callers must
 * parse numbers themselves. A key missing from the JSON leaves its field null.
 */
package com.privatia.mall.order.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * <p>描述：</p>订单商品信息实体
 */
public class Often extends Base {

    /**
     * The annotation value, not the field name, is the JSON key, so renaming a field keeps the
     * mapping but editing the quoted string breaks it.
     */
    @SerializedName("proId")
    private String mProId;
    @SerializedName("proName")
    private String mProName;
    @SerializedName("salePrice")
    private String mSalePrice;
    @SerializedName("unitName")
    private String mUnitName;
    @SerializedName("path")
    private String mPath;
    @SerializedName("proCount")
    private String mProCount;
    /**
     * The key is the all lower-case "actualcount", unlike the camel-case "proCount" above, and the
     * annotation must match that spelling exactly.
     */
    @SerializedName("actualcount")
    private String mActualcount;
    @SerializedName("accuracy")
    private String mAccuracy;
    /**
     * startquantity, maxBuy and stepquantity are stored as raw text and are not checked against
     * each other here, so any purchase-count limits must be applied by the caller after parsing.
     */
    @SerializedName("startquantity")
    private String mStartquantity;
    @SerializedName("maxBuy")
    private String mMaxBuy;
    @SerializedName("stepquantity")
    private String mStepquantity;

    public String getStepquantity() {
        return mStepquantity;
    }

    public void setStepquantity(String stepquantity) {
        mStepquantity = stepquantity;
    }

    public String getProId() {
        return mProId;
    }

    public void setProId(String proId) {
        mProId = proId;
    }

    public String getStartquantity() {
        return mStartquantity;
    }

    public void setStartquantity(String startquantity) {
        mStartquantity = startquantity;
    }

    public String getMaxBuy() {
        return mMaxBuy;
    }

    public void setMaxBuy(String maxBuy) {
        mMaxBuy = maxBuy;
    }

    public String getActualcount() {
        return mActualcount;
    }

    public void setActualcount(String actualcount) {
        mActualcount = actualcount;
    }

    public String getProName() {
        return mProName;
    }

    public void setProName(String proName) {
        mProName = proName;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getProCount() {
        return mProCount;
    }

    public void setProCount(String proCount) {
        mProCount = proCount;
    }

    public String getSalePrice() {
        return mSalePrice;
    }

    public void setSalePrice(String salePrice) {
        mSalePrice = salePrice;
    }

    public String getAccuracy() {
        return mAccuracy;
    }

    public void setAccuracy(String accuracy) {
        mAccuracy = accuracy;
    }
}
