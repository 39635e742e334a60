/*
 * Reply of the coupon detail call, parsed by CouponRepositoryImpl into the coupon's terms and the
 * issuing store. StoreCollectWorker writes the store part again after a follow or unfollow.
 */
package com.privatia.mall.modules.coupon;

/**
 * 优惠券详情：券的内容与发券店铺。
 */
public class CouponDetail {
	public Coupon coupon;
	public Store store;

	/**
	 * gearType："10" 代金券（faceValue 元），"11" 满减券，"12" 折扣券，"13" 赠品券（gearName）。
	 */
	public static class Coupon {
		public String gearType;
		public String faceValue;
		public String gearName;
		public String thresholdMoney;
		public String useStartTime;
		public String useEndTime;
		public String useCondition;
		public String usedNotice;
		public String useRange;
	}

	/** collectStatus 为 "COLLECTED" 表示当前用户已收藏此店。 */
	public static class Store {
		public String storeId;
		public String storeName;
		public String logoUrl;
		/**
		 * Kept as "1" or "0" by StoreCollectWorker and changed together with collectStatus.
		 */
		public String collected;
		public String collectStatus;
		public String starLevel;
		public String score;
		public String address;
		public String phone;
		public String workTime;
	}
}
