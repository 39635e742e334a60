/*
 * Gson-mapped order summary: the server's JSON object fills the String fields by their
 * SerializedName keys, and the orderDetailList array becomes a list of OrderDetailListBean items.
 * Nothing is computed here. Amounts, counts, state codes and the three isShow flags stay as the
 * raw text the server sent, so any parsing or comparison happens in callers. The list field is
 * null when its key is missing, so iterate only after a null check.
 */
package com.privatia.mall.order.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

/**
 * <p>描述：</p>订单实体
 */
public class Order extends Base {

    /**
     * orderNo and orderId are separate keys; both are stored and neither is derived from the
     * other.
     */
    @SerializedName("orderNo")
    private String mOrderNo;
    @SerializedName("orderAmount")
    private String mOrderAmount;
    @SerializedName("state")
    private String mState;
    /**
     * proCount is held on its own and is not recomputed from the count values of the
     * orderDetailList entries. The two can disagree if the server sends them that way.
     */
    @SerializedName("proCount")
    private String mProCount;
    @SerializedName("carryAmount")
    private String mCarryAmount;
    /**
     * These flags are Strings, not booleans. Gson reads a JSON true or false into a String field
     * as "true" or "false", so callers must compare against the exact text the server sends.
     */
    @SerializedName("isShowPayBtn")
    private String mIsShowPayBtn;
    @SerializedName("isShowCommBtn")
    private String mIsShowCommBtn;
    @SerializedName("isShowConfirm")
    private String mIsShowConfirm;
    @SerializedName("storeId")
    private String mStoreId;
    @SerializedName("storeName")
    private String mStoreName;
    @SerializedName("orderId")
    private String mOrderId;
    @SerializedName("payMode")
    private String mPayMode;
    @SerializedName("payState")
    private String mPayState;
    /**
     * Gson builds each element from the declared generic type OrderDetailListBean. A JSON null or
     * a missing key leaves this field null rather than an empty list.
     */
    @SerializedName("orderDetailList")
    private List<OrderDetailListBean> mOrderDetailList;

    public String getPayState() {
        return mPayState;
    }

    public void setPayState(String payState) {
        mPayState = payState;
    }

    public String getPayMode() {
        return mPayMode;
    }

    public void setPayMode(String payMode) {
        mPayMode = payMode;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public String getOrderAmount() {
        return mOrderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        mOrderAmount = orderAmount;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getProCount() {
        return mProCount;
    }

    public void setProCount(String proCount) {
        mProCount = proCount;
    }

    public String getCarryAmount() {
        return mCarryAmount;
    }

    public void setCarryAmount(String carryAmount) {
        mCarryAmount = carryAmount;
    }

    public String getIsShowPayBtn() {
        return mIsShowPayBtn;
    }

    public void setIsShowPayBtn(String isShowPayBtn) {
        mIsShowPayBtn = isShowPayBtn;
    }

    public String getIsShowCommBtn() {
        return mIsShowCommBtn;
    }

    public void setIsShowCommBtn(String isShowCommBtn) {
        mIsShowCommBtn = isShowCommBtn;
    }

    public String getIsShowConfirm() {
        return mIsShowConfirm;
    }

    public void setIsShowConfirm(String isShowConfirm) {
        mIsShowConfirm = isShowConfirm;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this Order.
     */
    public List<OrderDetailListBean> getOrderDetailList() {
        return mOrderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
        mOrderDetailList = orderDetailList;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    /**
     * Declared static so Gson can create items without an enclosing Order instance. Unlike the
     * other nested beans in this package, it does not extend Base.
     */
    public static class OrderDetailListBean {

        @SerializedName("proId")
        private String mProId;
        @SerializedName("proName")
        private String mProName;
        /**
         * Item quantity arrives under the key "count", while the order-level total uses
         * "proCount".
         */
        @SerializedName("count")
        private String mCount;
        @SerializedName("imgPath")
        private String mImgPath;
        /**
         * mallPrice is kept as text, and no count-times-price value is formed here.
         */
        @SerializedName("mallPrice")
        private String mMallPrice;
        @SerializedName("unitName")
        private String mUnitName;

        public String getProId() {
            return mProId;
        }

        public void setProId(String proId) {
            mProId = proId;
        }

        public String getProName() {
            return mProName;
        }

        public void setProName(String proName) {
            mProName = proName;
        }

        public String getCount() {
            return mCount;
        }

        public void setCount(String count) {
            mCount = count;
        }

        public String getImgPath() {
            return mImgPath;
        }

        public void setImgPath(String imgPath) {
            mImgPath = imgPath;
        }

        public String getMallPrice() {
            return mMallPrice;
        }

        public void setMallPrice(String mallPrice) {
            mMallPrice = mallPrice;
        }

        public String getUnitName() {
            return mUnitName;
        }

        public void setUnitName(String unitName) {
            mUnitName = unitName;
        }
    }
}
