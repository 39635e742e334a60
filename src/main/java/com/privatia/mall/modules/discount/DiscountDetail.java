/*
 * Reply of the discount detail call, read by DiscountInfoTask. The pager, the page indicator and
 * the store collect tasks all work from this one object once it is loaded.
 */
package com.privatia.mall.modules.discount;

import java.util.List;

/**
 * 打折（促销）详情：轮播图片、打折内容、附带的优惠券、要买的商品与发布店铺。
 */
public class DiscountDetail {
	/**
	 * Its size is the pager's page count and the indicator's total.
	 */
	public List<String> images;
	public Discount discount;
	/** 附带优惠券的面额，"0" 或空表示没有。 */
	public String couponAmount;
	public Coupon coupon;
	public String productId;
	public Store store;

	public static class Discount {
		public String title;
		public String subtitle;
		public String priceFrom;
		public String priceTo;
		/** HTML。 */
		public String description;
		public String saleCount;
		public String detailUrl;
	}

	public static class Coupon {
		public String rule;
		public String date;
	}

	/** collectStatus 为 "COLLECTED" 表示当前用户已收藏此店；scoreLevel 如 "4_5"。 */
	public static class Store {
		public String id;
		public String name;
		public String imageUrl;
		/**
		 * Set to "1" or "0" by CollectStoreTask, together with collectStatus.
		 */
		public String collected;
		public String collectStatus;
		public String scoreLevel;
		public String score;
		public String detail;
		public String extra;
		public String extra2;
	}
}
