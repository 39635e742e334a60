/*
 * Holds one commentable goods entry as parsed by Gson from the comment list response, exposing
 * each value through a getter and setter pair. Every field is a String, including scores and
 * dates, so any numeric or date handling falls to the caller. JSON keys come from @SerializedName
 * rather than from the field names, so a field can be renamed without changing parsing, but
 * changing a key changes which JSON value fills the field.
 */
package com.privatia.mall.comment.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

/**
 * The list screen passes instances through Bundle.putSerializable, so the type must stay
 * Serializable, which it gets through Base because it declares no interface itself.
 */
public class CommentGoods extends Base {
    /**
     * 商品ID
     */
    @SerializedName("proId")
    private String mProId;
    /**
     * 商品评价
     */
    @SerializedName("summary")
    private String mSummary;
    /**
     * 商家名称
     */
    @SerializedName("storeName")
    private String mStoreName;
    /**
     * 下单日期
     */
    @SerializedName("orderDate")
    private String mOrderDate;
    /**
     * 总评分
     */
    @SerializedName("score")
    private String mScore;
    /**
     * 评价日期
     */
    @SerializedName("commDate")
    private String mCommDate;
    /**
     * 是否已评价 0:未评价 1:已评价
     */
    @SerializedName("isCommented")
    private String mIsCommented;
    /**
     * 商品名称
     */
    @SerializedName("proName")
    private String mProName;
    /**
     * 图片
     */
    @SerializedName("thumbnail")
    private String mThumbnail;
    /**
     * 订单号
     */
    @SerializedName("orderNo")
    private String mOrderNo;
    /**
     * 商品服务态度评分
     */
    @SerializedName("svcScore")
    private String mSvcScore;
    /**
     * 商家ID
     */
    @SerializedName("storeId")
    private String mStoreId;
    /**
     * 订单明细ID
     */
    @SerializedName("orderId")
    private String mOrderId;

    /**
     * Passed as the goodsId extra when the list screen opens the goods detail screen.
     */
    public String getProId() {
        return mProId;
    }

    public void setProId(String proId) {
        this.mProId = proId;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        this.mStoreName = storeName;
    }

    public String getOrderDate() {
        return mOrderDate;
    }

    public void setOrderDate(String orderDate) {
        this.mOrderDate = orderDate;
    }

    public String getScore() {
        return mScore;
    }

    public void setScore(String score) {
        this.mScore = score;
    }

    public String getCommDate() {
        return mCommDate;
    }

    public void setCommDate(String commDate) {
        this.mCommDate = commDate;
    }

    /**
     * Returns the raw string; the list adapter hides the comment button only when it is exactly
     * "1", so null, "0" or any other value leaves the button shown.
     */
    public String getIsCommented() {
        return mIsCommented;
    }

    public void setIsCommented(String isCommented) {
        this.mIsCommented = isCommented;
    }

    public String getProName() {
        return mProName;
    }

    public void setProName(String proName) {
        this.mProName = proName;
    }

    /**
     * Loaded by the list adapter as a network image into the row's logo, with a loading
     * placeholder.
     */
    public String getThumbnail() {
        return mThumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public String getSvcScore() {
        return mSvcScore;
    }

    public void setSvcScore(String svcScore) {
        this.mSvcScore = svcScore;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        this.mStoreId = storeId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }
}
