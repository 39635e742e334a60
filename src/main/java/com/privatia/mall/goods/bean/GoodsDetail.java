/*
 * Holds one goods-detail record as Gson decodes it from JSON. Each private field carries a
 * @SerializedName key, and Gson matches those keys to fields by reflection, writing values
 * straight into the fields without calling the setters. Every scalar value is kept as a String and
 * the three collections as Lists, so the class does no parsing, checking or conversion of its own.
 * The getters return exactly what was decoded or last set. A key absent from the JSON leaves its
 * field null, so any getter may return null and callers must check before use.
 */
package com.privatia.mall.goods.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

/**
 * Gson's reflective binding also fills instance fields declared in superclasses, so keys handled
 * by Base are decoded together with these. If Base declares a field with the same serialized name
 * as one here, Gson refuses to build the adapter and throws IllegalArgumentException the first
 * time this class is decoded.
 */
public class GoodsDetail extends Base {
	
	@SerializedName("accuracy")
	private String mAccuracy;
	/**
	 * Count-like keys such as this one are held as Strings. Gson's String adapter accepts a JSON
	 * number and stores its literal text, so 5 arrives as "5" and 5.0 as "5.0". Arithmetic
	 * therefore needs Integer.parseInt or similar, which throws NumberFormatException on "5.0" or
	 * on null.
	 */
	@SerializedName("actualcount")
	private String mActualcount;
	@SerializedName("address")
	private String mAddress;
	@SerializedName("ads")
	private String mAds;// 广告标题
	@SerializedName("answercount")
	private String mAnswercount;// 回答个数
	@SerializedName("backprice")
	private String mBackprice;
	@SerializedName("collectionCount")
	private String mCollectionCount;
	@SerializedName("commentDate")
	private String mCommentDate;
	@SerializedName("commentScore")
	private String mCommentScore;
	@SerializedName("contentDetailUrl")
	private String mContentDetailUrl;
	@SerializedName("couponCount")
	private String mCouponCount;// 优惠劵个数
	@SerializedName("deliverByDeadLine")
	private String mDeliverByDeadLine;
	@SerializedName("deliverByDeadLineExp")
	private String mDeliverByDeadLineExp;
	@SerializedName("deliveryFeeDetail")
	private String mDeliveryFeeDetail;
	@SerializedName("deliveryTimeDetail")
	private String mDeliveryTimeDetail;
	/**
	 * Prices are strings too, so comparing discountprice with marketprice needs parsing first. For
	 * example, new BigDecimal("12.50") keeps the text exact. Comparing the raw strings instead
	 * would order "9.9" after "12.50", because '9' sorts above '1'.
	 */
	@SerializedName("discountprice")
	private String mDiscountprice;// 现价
	@SerializedName("firstServiceQq")
	private String mFirstServiceQq;
	@SerializedName("freeOrderNewsTitle")
	private String mFreeOrderNewsTitle;
	@SerializedName("freeOrderNewsURL")
	private String mFreeOrderNewsURL;
	@SerializedName("freeShipping")
	private String mFreeShipping;
	@SerializedName("freeShippingExp")
	private String mFreeShippingExp;
	@SerializedName("freshRemark")
	private String mFreshRemark;
	@SerializedName("giftScale")
	private String mGiftScale;
	/**
	 * Review tallies such as good, medium and poor come back as text as well. Summing them means
	 * parsing each one and treating a null or absent key explicitly, for example as zero, before
	 * adding.
	 */
	@SerializedName("good")
	private String mGood;// 好评
	@SerializedName("headFile")
	private String mHeadFile;
	/**
	 * The id and storeId values are Strings, so compare them with equals rather than ==, since ==
	 * only tests whether two references are the same object.
	 */
	@SerializedName("id")
	private String mId;
	@SerializedName("immediatelyDelivery")
	private String mImmediatelyDelivery;
	@SerializedName("immediatelyDeliveryExp")
	private String mImmediatelyDeliveryExp;
	/**
	 * Values under the is-prefixed keys are Strings rather than booleans. A JSON true is stored as
	 * the text "true". A JSON object or array under any String-typed key makes Gson throw
	 * JsonSyntaxException, and that fails the decode of the whole record.
	 */
	@SerializedName("isDdgmSupport")
	private String mIsDdgmSupport;
	@SerializedName("isPingjia")
	private String mIsPingjia;
	@SerializedName("isShsmSupport")
	private String mIsShsmSupport;
	@SerializedName("isatten")
	private String mIsatten;
	/**
	 * The lat and lng values arrive as strings. Double.parseDouble turns "31.2" into 31.2 but
	 * throws NullPointerException when the key was missing.
	 */
	@SerializedName("lat")
	private String mLat;
	@SerializedName("lng")
	private String mLng;
	@SerializedName("loginName")
	private String mLoginName;// 卖家登录名
	@SerializedName("logoUrl")
	private String mLogoUrl;
	@SerializedName("marketprice")
	private String mMarketprice;// 原价
	@SerializedName("maxBuy")
	private String mMaxBuy;
	@SerializedName("medium")
	private String mMedium;
	/**
	 * The wildcard gives Gson no element type, so it decodes each element with its Object adapter.
	 * JSON objects become LinkedTreeMap, arrays become ArrayList, and numbers become Double, so a
	 * JSON 3 appears as 3.0. Callers must cast the elements they read.
	 */
	@SerializedName("multiPropertyList")
	private List<?> mMultiPropertyList;
	@SerializedName("netsalecount")
	private String mNetsalecount;
	@SerializedName("path")
	private String mPath;
	@SerializedName("paymentAfterArrival")
	private String mPaymentAfterArrival;// 货到付款
	@SerializedName("paymentAfterArrivalExp")
	private String mPaymentAfterArrivalExp;
	@SerializedName("pickedUpInStores")
	private String mPickedUpInStores;// 门店自提
	@SerializedName("pickedUpInStoresExp")
	private String mPickedUpInStoresExp;
	@SerializedName("pingjiaSale")
	private String mPingjiaSale;
	@SerializedName("poor")
	private String mPoor;// 差评
	@SerializedName("productCount")
	private String mProductCount;
	/**
	 * The element type String is known here, so each array entry is decoded as text. A JSON null
	 * entry stays a null element in the list. An object in place of the array makes the whole
	 * decode fail.
	 */
	@SerializedName("productPicPathList")
	private List<String> mProductPicPathList;// 商品详情图片连接
	/**
	 * This list is decoded in the same untyped way as multiPropertyList, so its elements are maps
	 * or boxed values rather than instances of a dedicated class.
	 */
	@SerializedName("promInfoList")
	private List<?> mPromInfoList;
	@SerializedName("promNODesc")
	private String mPromNODesc;
	@SerializedName("promNODescDetail")
	private String mPromNODescDetail;
	@SerializedName("promNo")
	private String mPromNo;
	@SerializedName("promprice")
	private String mPromprice;
	@SerializedName("proname")
	private String mProname;
	@SerializedName("prono")
	private String mProno;
	@SerializedName("returnamt")
	private String mReturnamt;
	@SerializedName("score")
	private String mScore;
	@SerializedName("sign")
	private String mSign;
	@SerializedName("signcount")
	private String mSigncount;
	@SerializedName("startquantity")
	private String mStartquantity;
	@SerializedName("state")
	private String mState;
	@SerializedName("stepquantity")
	private String mStepquantity;
	@SerializedName("stockinfo")
	private String mStockinfo;
	@SerializedName("storeCollectionStatus")
	private String mStoreCollectionStatus;
	@SerializedName("storeId")
	private String mStoreId;
	@SerializedName("storeName")
	private String mStoreName;// 门店名称
	@SerializedName("summary")
	private String mSummary;// 商品描述
	@SerializedName("unitname")
	private String mUnitname;

	/**
	 * These accessors sit before the field they use. Java resolves members regardless of
	 * declaration order, and Gson binds the field by its annotation, so this placement changes
	 * nothing at runtime.
	 */
	public String getConncount() {
		return mConncount;
	}

	public void setConncount(String conncount) {
		this.mConncount = conncount;
	}

	/**
	 * Like every other field here, this one is only ever read through its getter or written by
	 * Gson or its setter. Nothing in the class derives it from other fields.
	 */
	@SerializedName("conncount")
	private String mConncount;// 评论个数

	/**
	 * Setters only change the in-memory object. They do no validation and accept null. When the
	 * object is serialized back with a default Gson instance, null fields are left out of the
	 * output entirely rather than written as null.
	 */
	public String getStoreCollectionStatus() {
		return mStoreCollectionStatus;
	}

	public void setStoreCollectionStatus(String storeCollectionStatus) {
		this.mStoreCollectionStatus = storeCollectionStatus;
	}

	/**
	 * The promprice value is stored separately from discountprice and marketprice. This class
	 * never relates the three, so any choice of which price to show is made by callers.
	 */
	public String getPromprice() {
		return mPromprice;
	}

	public void setPromprice(String promprice) {
		this.mPromprice = promprice;
	}

	public String getHeadFile() {
		return mHeadFile;
	}

	public void setHeadFile(String headFile) {
		this.mHeadFile = headFile;
	}

	public String getSign() {
		return mSign;
	}

	public void setSign(String sign) {
		this.mSign = sign;
	}

	public String getAccuracy() {
		return mAccuracy;
	}

	public void setAccuracy(String accuracy) {
		this.mAccuracy = accuracy;
	}

	public String getCouponCount() {
		return mCouponCount;
	}

	public void setCouponCount(String couponCount) {
		this.mCouponCount = couponCount;
	}

	public String getPromNODesc() {
		return mPromNODesc;
	}

	public void setPromNODesc(String promNODesc) {
		this.mPromNODesc = promNODesc;
	}

	public String getMaxBuy() {
		return mMaxBuy;
	}

	public void setMaxBuy(String maxBuy) {
		this.mMaxBuy = maxBuy;
	}

	public String getProductCount() {
		return mProductCount;
	}

	public void setProductCount(String productCount) {
		this.mProductCount = productCount;
	}

	public String getGood() {
		return mGood;
	}

	public void setGood(String good) {
		this.mGood = good;
	}

	public String getPath() {
		return mPath;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public String getScore() {
		return mScore;
	}

	public void setScore(String score) {
		this.mScore = score;
	}

	public String getPaymentAfterArrival() {
		return mPaymentAfterArrival;
	}

	public void setPaymentAfterArrival(String paymentAfterArrival) {
		this.mPaymentAfterArrival = paymentAfterArrival;
	}

	public String getFreeShipping() {
		return mFreeShipping;
	}

	public void setFreeShipping(String freeShipping) {
		this.mFreeShipping = freeShipping;
	}

	public String getPoor() {
		return mPoor;
	}

	public void setPoor(String poor) {
		this.mPoor = poor;
	}

	public String getUnitname() {
		return mUnitname;
	}

	public void setUnitname(String unitname) {
		this.mUnitname = unitname;
	}

	public String getLoginName() {
		return mLoginName;
	}

	public void setLoginName(String loginName) {
		this.mLoginName = loginName;
	}

	public String getStepquantity() {
		return mStepquantity;
	}

	public void setStepquantity(String stepquantity) {
		this.mStepquantity = stepquantity;
	}

	public String getIsShsmSupport() {
		return mIsShsmSupport;
	}

	public void setIsShsmSupport(String isShsmSupport) {
		this.mIsShsmSupport = isShsmSupport;
	}

	public String getIsatten() {
		return mIsatten;
	}

	public void setIsatten(String isatten) {
		this.mIsatten = isatten;
	}

	public String getPingjiaSale() {
		return mPingjiaSale;
	}

	public void setPingjiaSale(String pingjiaSale) {
		this.mPingjiaSale = pingjiaSale;
	}

	/**
	 * Because Gson writes fields directly, this getter reflects the decoded value even though
	 * setId was never called. Code that overrides setters to add side effects would not see them
	 * run during decoding.
	 */
	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getState() {
		return mState;
	}

	public void setState(String state) {
		this.mState = state;
	}

	public String getFreeOrderNewsURL() {
		return mFreeOrderNewsURL;
	}

	public void setFreeOrderNewsURL(String freeOrderNewsURL) {
		this.mFreeOrderNewsURL = freeOrderNewsURL;
	}

	public String getLat() {
		return mLat;
	}

	public void setLat(String lat) {
		this.mLat = lat;
	}

	public String getNetsalecount() {
		return mNetsalecount;
	}

	public void setNetsalecount(String netsalecount) {
		this.mNetsalecount = netsalecount;
	}

	public String getLng() {
		return mLng;
	}

	public void setLng(String lng) {
		this.mLng = lng;
	}

	public String getProname() {
		return mProname;
	}

	public void setProname(String proname) {
		this.mProname = proname;
	}

	/**
	 * This getter returns the raw decoded text, such as "12.50", with no currency or rounding
	 * applied.
	 */
	public String getDiscountprice() {
		return mDiscountprice;
	}

	public void setDiscountprice(String discountprice) {
		this.mDiscountprice = discountprice;
	}

	public String getGiftScale() {
		return mGiftScale;
	}

	public void setGiftScale(String giftScale) {
		this.mGiftScale = giftScale;
	}

	public String getDeliverByDeadLine() {
		return mDeliverByDeadLine;
	}

	public void setDeliverByDeadLine(String deliverByDeadLine) {
		this.mDeliverByDeadLine = deliverByDeadLine;
	}

	public String getFreeShippingExp() {
		return mFreeShippingExp;
	}

	public void setFreeShippingExp(String freeShippingExp) {
		this.mFreeShippingExp = freeShippingExp;
	}

	public String getLogoUrl() {
		return mLogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.mLogoUrl = logoUrl;
	}

	public String getAds() {
		return mAds;
	}

	public void setAds(String ads) {
		this.mAds = ads;
	}

	public String getAnswercount() {
		return mAnswercount;
	}

	public void setAnswercount(String answercount) {
		this.mAnswercount = answercount;
	}

	public String getImmediatelyDeliveryExp() {
		return mImmediatelyDeliveryExp;
	}

	public void setImmediatelyDeliveryExp(String immediatelyDeliveryExp) {
		this.mImmediatelyDeliveryExp = immediatelyDeliveryExp;
	}

	public String getCollectionCount() {
		return mCollectionCount;
	}

	public void setCollectionCount(String collectionCount) {
		this.mCollectionCount = collectionCount;
	}

	public String getImmediatelyDelivery() {
		return mImmediatelyDelivery;
	}

	public void setImmediatelyDelivery(String immediatelyDelivery) {
		this.mImmediatelyDelivery = immediatelyDelivery;
	}

	public String getPickedUpInStoresExp() {
		return mPickedUpInStoresExp;
	}

	public void setPickedUpInStoresExp(String pickedUpInStoresExp) {
		this.mPickedUpInStoresExp = pickedUpInStoresExp;
	}

	public String getBackprice() {
		return mBackprice;
	}

	public void setBackprice(String backprice) {
		this.mBackprice = backprice;
	}

	public String getPaymentAfterArrivalExp() {
		return mPaymentAfterArrivalExp;
	}

	public void setPaymentAfterArrivalExp(String paymentAfterArrivalExp) {
		this.mPaymentAfterArrivalExp = paymentAfterArrivalExp;
	}

	public String getCommentScore() {
		return mCommentScore;
	}

	public void setCommentScore(String commentScore) {
		this.mCommentScore = commentScore;
	}

	public String getDeliveryFeeDetail() {
		return mDeliveryFeeDetail;
	}

	public void setDeliveryFeeDetail(String deliveryFeeDetail) {
		this.mDeliveryFeeDetail = deliveryFeeDetail;
	}

	public String getDeliveryTimeDetail() {
		return mDeliveryTimeDetail;
	}

	public void setDeliveryTimeDetail(String deliveryTimeDetail) {
		this.mDeliveryTimeDetail = deliveryTimeDetail;
	}

	public String getMedium() {
		return mMedium;
	}

	public void setMedium(String medium) {
		this.mMedium = medium;
	}

	public String getStartquantity() {
		return mStartquantity;
	}

	public void setStartquantity(String startquantity) {
		this.mStartquantity = startquantity;
	}

	public String getIsPingjia() {
		return mIsPingjia;
	}

	public void setIsPingjia(String isPingjia) {
		this.mIsPingjia = isPingjia;
	}

	public String getContentDetailUrl() {
		return mContentDetailUrl;
	}

	public void setContentDetailUrl(String contentDetailUrl) {
		this.mContentDetailUrl = contentDetailUrl;
	}

	public String getPromNo() {
		return mPromNo;
	}

	public void setPromNo(String promNo) {
		this.mPromNo = promNo;
	}

	public String getStockinfo() {
		return mStockinfo;
	}

	public void setStockinfo(String stockinfo) {
		this.mStockinfo = stockinfo;
	}

	public String getStoreName() {
		return mStoreName;
	}

	public void setStoreName(String storeName) {
		this.mStoreName = storeName;
	}

	public String getReturnamt() {
		return mReturnamt;
	}

	public void setReturnamt(String returnamt) {
		this.mReturnamt = returnamt;
	}

	public String getDeliverByDeadLineExp() {
		return mDeliverByDeadLineExp;
	}

	public void setDeliverByDeadLineExp(String deliverByDeadLineExp) {
		this.mDeliverByDeadLineExp = deliverByDeadLineExp;
	}

	public String getSummary() {
		return mSummary;
	}

	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	public String getPickedUpInStores() {
		return mPickedUpInStores;
	}

	public void setPickedUpInStores(String pickedUpInStores) {
		this.mPickedUpInStores = pickedUpInStores;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public String getSigncount() {
		return mSigncount;
	}

	public void setSigncount(String signcount) {
		this.mSigncount = signcount;
	}

	public String getFreeOrderNewsTitle() {
		return mFreeOrderNewsTitle;
	}

	public void setFreeOrderNewsTitle(String freeOrderNewsTitle) {
		this.mFreeOrderNewsTitle = freeOrderNewsTitle;
	}

	public String getActualcount() {
		return mActualcount;
	}

	public void setActualcount(String actualcount) {
		this.mActualcount = actualcount;
	}

	public String getPromNODescDetail() {
		return mPromNODescDetail;
	}

	public void setPromNODescDetail(String promNODescDetail) {
		this.mPromNODescDetail = promNODescDetail;
	}

	public String getStoreId() {
		return mStoreId;
	}

	public void setStoreId(String storeId) {
		this.mStoreId = storeId;
	}

	public String getIsDdgmSupport() {
		return mIsDdgmSupport;
	}

	public void setIsDdgmSupport(String isDdgmSupport) {
		this.mIsDdgmSupport = isDdgmSupport;
	}

	public String getProno() {
		return mProno;
	}

	public void setProno(String prono) {
		this.mProno = prono;
	}

	public String getCommentDate() {
		return mCommentDate;
	}

	public void setCommentDate(String commentDate) {
		this.mCommentDate = commentDate;
	}

	public String getFreshRemark() {
		return mFreshRemark;
	}

	public void setFreshRemark(String freshRemark) {
		this.mFreshRemark = freshRemark;
	}

	public String getFirstServiceQq() {
		return mFirstServiceQq;
	}

	public void setFirstServiceQq(String firstServiceQq) {
		this.mFirstServiceQq = firstServiceQq;
	}

	public String getMarketprice() {
		return mMarketprice;
	}

	public void setMarketprice(String marketprice) {
		this.mMarketprice = marketprice;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing elements through the
	 * result changes this object. It is null when the key was absent, not an empty list.
	 */
	public List<?> getPromInfoList() {
		return mPromInfoList;
	}

	/**
	 * Keeps the caller's list reference directly. Later changes the caller makes to that list show
	 * through getPromInfoList.
	 */
	public void setPromInfoList(List<?> promInfoList) {
		this.mPromInfoList = promInfoList;
	}

	public List<?> getMultiPropertyList() {
		return mMultiPropertyList;
	}

	/**
	 * Keeps the caller's list reference as well, so this object and the caller share one list
	 * after the call.
	 */
	public void setMultiPropertyList(List<?> multiPropertyList) {
		this.mMultiPropertyList = multiPropertyList;
	}

	/**
	 * A JSON [] gives an empty list, while a missing or null key gives null. Reading the size or
	 * iterating therefore needs a null test first, or the loop throws NullPointerException.
	 */
	public List<String> getProductPicPathList() {
		return mProductPicPathList;
	}

	/**
	 * Stores the reference as given. Passing null clears the list, so the next
	 * getProductPicPathList call returns null.
	 */
	public void setProductPicPathList(List<String> productPicPathList) {
		this.mProductPicPathList = productPicPathList;
	}
}
