/*
 * Holds one product as parsed by Gson from the server's JSON. Most fields are kept as strings
 * exactly as received; only the in-cart quantity is a double. Annotated fields map to their
 * @SerializedName keys, while marketPrice and maxBuy, with no annotation, match keys of their own
 * field names under Gson's default naming. GoodsListAdapter reads these values to fill a row and
 * writes shoppingCount back when the stepper changes.
 */
package com.privatia.mall.goods.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

public class Goods extends Base {

	/**
	 * Passed as text to ShoppingCountView.setAccuracy when a row is bound.
	 */
	@SerializedName("accuracy")
	private String mAccuracy;

	@SerializedName("commCount")
	private String mCommCount;

	@SerializedName("id")
	private String mId;

	@SerializedName("isDdgmSupport")
	private String mIsDdgmSupport;

	@SerializedName("isPingjia")
	private String mIsPingjia;

	@SerializedName("isShsmSupport")
	private String mIsShsmSupport;

	@SerializedName("netSaleCount")
	private String mNetSaleCount;

	@SerializedName("pingjiaSale")
	private String mPingjiaSale;

	/**
	 * Image address loaded into the row's logo by AppContext.setImageFromNet, with the
	 * ic_default_loading drawable passed alongside.
	 */
	@SerializedName("proImg")
	private String mProImg;

	@SerializedName("proName")
	private String mProName;

	@SerializedName("promNo")
	private String mPromNo;

	@SerializedName("promotionPrice")
	private String mPromotionPrice;

	/**
	 * Shown in the row without a currency sign, unlike marketPrice.
	 */
	@SerializedName("salePrice")
	private String mSalePrice;

	/**
	 * The only numeric field, so the stepper's double count is stored without conversion; a
	 * missing JSON key leaves it at 0.
	 */
	@SerializedName("shoppingCount")
	private double mShoppingCount;

	/**
	 * Start and step quantities stay as text and go straight to the stepper's setStartCount and
	 * setStepCount.
	 */
	@SerializedName("startQuantity")
	private String mStartQuantity;

	@SerializedName("stepQuantity")
	private String mStepQuantity;

	@SerializedName("storeName")
	private String mStoreName;

	/**
	 * Shown after a slash next to the price and appended to the purchase-limit toast.
	 */
	@SerializedName("unitName")
	private String mUnitName;

	/**
	 * Shown after a ¥ sign and struck through in the list row.
	 */
	private String marketPrice;

	private String maxBuy;

	public String getPromNo() {
		return mPromNo;
	}

	public void setPromNo(String promNo) {
		this.mPromNo = promNo;
	}

	public String getIsPingjia() {
		return mIsPingjia;
	}

	public void setIsPingjia(String isPingjia) {
		this.mIsPingjia = isPingjia;
	}

	public String getNetSaleCount() {
		return mNetSaleCount;
	}

	public void setNetSaleCount(String netSaleCount) {
		this.mNetSaleCount = netSaleCount;
	}

	public String getProImg() {
		return mProImg;
	}

	public void setProImg(String proImg) {
		this.mProImg = proImg;
	}

	public String getPromotionPrice() {
		return mPromotionPrice;
	}

	public void setPromotionPrice(String promotionPrice) {
		this.mPromotionPrice = promotionPrice;
	}

	public String getCommCount() {
		return mCommCount;
	}

	public void setCommCount(String commCount) {
		this.mCommCount = commCount;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getIsShsmSupport() {
		return mIsShsmSupport;
	}

	public void setIsShsmSupport(String isShsmSupport) {
		this.mIsShsmSupport = isShsmSupport;
	}

	public String getPingjiaSale() {
		return mPingjiaSale;
	}

	public void setPingjiaSale(String pingjiaSale) {
		this.mPingjiaSale = pingjiaSale;
	}

	public String getProName() {
		return mProName;
	}

	public void setProName(String proName) {
		this.mProName = proName;
	}

	public String getIsDdgmSupport() {
		return mIsDdgmSupport;
	}

	public void setIsDdgmSupport(String isDdgmSupport) {
		this.mIsDdgmSupport = isDdgmSupport;
	}

	public String getUnitName() {
		return mUnitName;
	}

	public void setUnitName(String unitName) {
		this.mUnitName = unitName;
	}

	public String getSalePrice() {
		return mSalePrice;
	}

	public void setSalePrice(String salePrice) {
		this.mSalePrice = salePrice;
	}

	public String getStoreName() {
		return mStoreName;
	}

	public void setStoreName(String storeName) {
		this.mStoreName = storeName;
	}

	/**
	 * Read when a row is bound and when an add is refused, to put the stepper back to the stored
	 * count.
	 */
	public double getShoppingCount() {
		return mShoppingCount;
	}

	/**
	 * Called by both stepper callbacks before updateCartNum, so the item always holds the count
	 * the user last accepted.
	 */
	public void setShoppingCount(double shoppingCount) {
		this.mShoppingCount = shoppingCount;
	}

	public String getStartQuantity() {
		return mStartQuantity;
	}

	public void setStartQuantity(String startQuantity) {
		this.mStartQuantity = startQuantity;
	}

	public String getStepQuantity() {
		return mStepQuantity;
	}

	public void setStepQuantity(String stepQuantity) {
		this.mStepQuantity = stepQuantity;
	}

	public String getAccuracy() {
		return mAccuracy;
	}

	public void setAccuracy(String accuracy) {
		this.mAccuracy = accuracy;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getMaxBuy() {
		return maxBuy;
	}

	public void setMaxBuy(String maxBuy) {
		this.maxBuy = maxBuy;
	}
}
