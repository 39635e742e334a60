/*
 * Gson-mapped order header whose JSON repeats the same nine scalar keys at two levels: once on the
 * outer object and once on every entry of the orderResponseList array. Gson fills each level
 * independently, so nothing here copies, sums or reconciles values between the outer object and
 * its entries. For example, the outer totalAmount is not recomputed from the entries' totalAmount
 * strings. All values stay as the server's text, and a missing key leaves its field null.
 */
package com.privatia.mall.order.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

public class OrderMain extends Base {

    @SerializedName("id")
    private String mId;
    @SerializedName("orderNo")
    private String mOrderNo;
    @SerializedName("totalAmount")
    private String mTotalAmount;
    @SerializedName("state")
    private String mState;
    @SerializedName("payState")
    private String mPayState;
    /**
     * deliverMode and payMode are stored as raw text, and no mapping to fixed choices happens in
     * this class.
     */
    @SerializedName("deliverMode")
    private String mDeliverMode;
    @SerializedName("payMode")
    private String mPayMode;
    /**
     * reminderMsg and showType are kept as sent; what they select on screen is left to callers.
     */
    @SerializedName("reminderMsg")
    private String mReminderMsg;
    @SerializedName("showType")
    private String mShowType;
    /**
     * Gson builds the entries from the generic type OrderResponseListBean. A missing key leaves
     * this field null rather than an empty list, so guard before iterating.
     */
    @SerializedName("orderResponseList")
    private List<OrderResponseListBean> mOrderResponseList;

    public String getTotalAmount() {
        return mTotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        mTotalAmount = totalAmount;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public String getDeliverMode() {
        return mDeliverMode;
    }

    public void setDeliverMode(String deliverMode) {
        mDeliverMode = deliverMode;
    }

    public String getPayMode() {
        return mPayMode;
    }

    public void setPayMode(String payMode) {
        mPayMode = payMode;
    }

    public String getReminderMsg() {
        return mReminderMsg;
    }

    public void setReminderMsg(String reminderMsg) {
        mReminderMsg = reminderMsg;
    }

    public String getShowType() {
        return mShowType;
    }

    public void setShowType(String showType) {
        mShowType = showType;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPayState() {
        return mPayState;
    }

    public void setPayState(String payState) {
        mPayState = payState;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this OrderMain.
     */
    public List<OrderResponseListBean> getOrderResponseList() {
        return mOrderResponseList;
    }

    public void setOrderResponseList(List<OrderResponseListBean> orderResponseList) {
        mOrderResponseList = orderResponseList;
    }

    /**
     * Static nested entry type carrying the same nine keys as the outer object but no list, so an
     * entry cannot hold further entries.
     */
    public static class OrderResponseListBean extends Base {

        @SerializedName("id")
        private String mId;
        @SerializedName("orderNo")
        private String mOrderNo;
        @SerializedName("totalAmount")
        private String mTotalAmount;
        /**
         * state and payState are kept per entry, so an entry's values may differ from the outer
         * object's.
         */
        @SerializedName("state")
        private String mState;
        @SerializedName("payState")
        private String mPayState;
        @SerializedName("deliverMode")
        private String mDeliverMode;
        @SerializedName("payMode")
        private String mPayMode;
        @SerializedName("reminderMsg")
        private String mReminderMsg;
        @SerializedName("showType")
        private String mShowType;

        public String getTotalAmount() {
            return mTotalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            mTotalAmount = totalAmount;
        }

        public String getOrderNo() {
            return mOrderNo;
        }

        public void setOrderNo(String orderNo) {
            mOrderNo = orderNo;
        }

        public String getDeliverMode() {
            return mDeliverMode;
        }

        public void setDeliverMode(String deliverMode) {
            mDeliverMode = deliverMode;
        }

        public String getPayMode() {
            return mPayMode;
        }

        public void setPayMode(String payMode) {
            mPayMode = payMode;
        }

        public String getReminderMsg() {
            return mReminderMsg;
        }

        public void setReminderMsg(String reminderMsg) {
            mReminderMsg = reminderMsg;
        }

        public String getShowType() {
            return mShowType;
        }

        public void setShowType(String showType) {
            mShowType = showType;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            mId = id;
        }

        public String getPayState() {
            return mPayState;
        }

        public void setPayState(String payState) {
            mPayState = payState;
        }

        public String getState() {
            return mState;
        }

        public void setState(String state) {
            mState = state;
        }
    }
}
