/*
 * Models one delivery-time group read by Gson: a name and a date with a list of Detail entries,
 * each a name plus a surcharge. The surcharge is kept as text, so callers parse it before adding
 * it to an amount, and a missing key leaves null.
 */
package com.privatia.mall.cart.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

/**
 * 配送时间
 *
 */
public class DeliveryTime extends Base {

    @SerializedName("name")
    private String       mName;
    @SerializedName("date")
    private String       mDate;
    /**
     * An absent detailList key leaves null, while an empty JSON array gives an empty list. The
     * getter returns this same list instance.
     */
    @SerializedName("detailList")
    private List<Detail> mDetailList;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<Detail> getDetailList() {
        return mDetailList;
    }

    public void setDetailList(List<Detail> detailList) {
        mDetailList = detailList;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    /**
     * Static so Gson can create entries without a DeliveryTime instance. It does not extend Base.
     */
    public static class Detail {

        @SerializedName("name")
        private String mName;
        @SerializedName("surcharge")
        private String mSurcharge;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getSurcharge() {
            return mSurcharge;
        }

        public void setSurcharge(String surcharge) {
            mSurcharge = surcharge;
        }
    }
}
