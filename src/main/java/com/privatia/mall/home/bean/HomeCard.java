/*
 * Holds one home screen card mapped from JSON with Gson: an int type, a title and subtitle, a
 * CardStyle with two color strings, and a list of CardItem entries. Every field is matched to JSON
 * through its @SerializedName key, except CardItem.marketPrice, which is matched by its field
 * name. Renaming a Java field is harmless, but changing a key breaks parsing silently. The CARD_
 * and OPEN_ int constants are declared beside these fields.
 */
package com.privatia.mall.home.bean;

import com.google.gson.annotations.SerializedName;
import com.garnerex.bean.Base;

import java.util.List;

@SuppressWarnings("serial")
public class HomeCard extends Base {

	/**
	 * CARD_ values run from 1 to 5. getType() returns the int read from "type", so comparing the
	 * two only works if the server uses these same numbers.
	 */
	public static final int CARD_BANNER = 1;
	public static final int CARD_MENU = 2;
	public static final int CARD_NEWS = 3;
	public static final int CARD_AD = 4;
	public static final int CARD_GOODS = 5;
	// 打开类型
	public static final int OPEN_H5 = 1;
	public static final int OPEN_GOODS = 2;
	public static final int OPEN_NEWS = 3;
	public static final int OPEN_SEARCH = 4;

	/**
	 * The OPEN_ numbering skips 5: OPEN_SEARCH is 4 and OPEN_CHARGES_BUY is 6, so no OPEN_
	 * constant has the value 5.
	 */
	public static final int OPEN_CHARGES_BUY = 6;
	public static final int OPEN_CHARGES_GOODS = 7;
	public static final int OPEN_CHARGES_TIME = 8;
	public static final int OPEN_CHARGES_ADDRESS = 9;
	public static final int OPEN_CHARGES_SHARE = 10;
	public static final int OPEN_CHARGES_PROMOTION = 11;

	/**
	 * The nested "style" object is parsed into a CardStyle, and stays null when the key is
	 * missing.
	 */
	@SerializedName("style")
	private CardStyle mStyle;
	/**
	 * Read as a primitive int, so a missing "type" key leaves 0, which no CARD_ constant uses.
	 */
	@SerializedName("type")
	private int mType;
	@SerializedName("title")
	private String mTitle;
	@SerializedName("subTitle")
	private String mSubTitle;
	/**
	 * Stays null when "items" is missing. getItems returns this same list, not a copy, so changes
	 * made through it change the card.
	 */
	@SerializedName("items")
	private List<CardItem> mItems;

	public String getSubTitle() {
		return mSubTitle;
	}

	public void setSubTitle(String subTitle) {
		this.mSubTitle = subTitle;
	}

	public CardStyle getStyle() {
		return mStyle;
	}

	public void setStyle(CardStyle style) {
		mStyle = style;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public List<CardItem> getItems() {
		return mItems;
	}

	public void setItems(List<CardItem> items) {
		mItems = items;
	}

	/**
	 * Represents one entry in a card. All fields except openType are strings, so price, market
	 * price, sale count and start quantity keep the server's text, and no numeric check happens
	 * here.
	 */
	public static class CardItem extends Base {
		@SerializedName("imgUrl")
		private String mImgUrl;
		@SerializedName("openType")
		private int mOpenType;
		@SerializedName("openNo")
		private String mOpenNo;
		@SerializedName("openUrl")
		private String mOpenUrl;
		@SerializedName("title")
		private String mTitle;
		@SerializedName("subTitle")
		private String mSubTitle;
		@SerializedName("price")
		private String mPrice;
		private String marketPrice;
		@SerializedName("unit")
		private String mUnit;
		@SerializedName("saleCount")
		private String mSaleCount; // 销量
		@SerializedName("startQuantity")
		private String mStartQuantity; // 起订量
		@SerializedName("promotion")
		private String mPromotion;
		@SerializedName("storeLogo")
		private String mStoreLogo;
		@SerializedName("storeName")
		private String mStoreName;

		public String getImgUrl() {
			return mImgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.mImgUrl = imgUrl;
		}

		public String getStartQuantity() {
			return mStartQuantity;
		}

		public void setStartQuantity(String startQuantity) {
			this.mStartQuantity = startQuantity;
		}

		public String getUnit() {
			return mUnit;
		}

		public void setUnit(String unit) {
			this.mUnit = unit;
		}

		public String getPrice() {
			return mPrice;
		}

		public void setPrice(String price) {
			this.mPrice = price;
		}

		public String getSaleCount() {
			return mSaleCount;
		}

		public void setSaleCount(String saleCount) {
			this.mSaleCount = saleCount;
		}

		public String getOpenNo() {
			return mOpenNo;
		}

		public void setOpenNo(String openNo) {
			this.mOpenNo = openNo;
		}

		public String getStoreLogo() {
			return mStoreLogo;
		}

		public void setStoreLogo(String storeLogo) {
			this.mStoreLogo = storeLogo;
		}

		public String getStoreName() {
			return mStoreName;
		}

		public void setStoreName(String storeName) {
			this.mStoreName = storeName;
		}

		public String getTitle() {
			return mTitle;
		}

		public void setTitle(String title) {
			this.mTitle = title;
		}

		public int getOpenType() {
			return mOpenType;
		}

		public void setOpenType(int openType) {
			this.mOpenType = openType;
		}

		public String getPromotion() {
			return mPromotion;
		}

		public void setPromotion(String promotion) {
			this.mPromotion = promotion;
		}

		public String getOpenUrl() {
			return mOpenUrl;
		}

		public void setOpenUrl(String openUrl) {
			this.mOpenUrl = openUrl;
		}

		public String getSubTitle() {
			return mSubTitle;
		}

		public void setSubTitle(String subTitle) {
			this.mSubTitle = subTitle;
		}

		public String getMarketPrice() {
			return marketPrice;
		}

		public void setMarketPrice(String marketPrice) {
			this.marketPrice = marketPrice;
		}

	}

	/**
	 * 主题颜色
	 */
	public static class CardStyle extends Base {

		/**
		 * Both colors are kept as the raw strings from "bgColor" and "subColor"; nothing here
		 * checks their format.
		 */
		@SerializedName("bgColor")
		private String mBgColor;
		@SerializedName("subColor")
		private String mSubColor;

		public String getBgColor() {
			return mBgColor;
		}

		public void setBgColor(String bgColor) {
			this.mBgColor = bgColor;
		}

		public String getSubColor() {
			return mSubColor;
		}

		public void setSubColor(String subColor) {
			this.mSubColor = subColor;
		}
	}
}
