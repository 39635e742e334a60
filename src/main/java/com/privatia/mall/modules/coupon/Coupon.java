/*
 * Plain text fields for one coupon row, filled by the repository's list calls and shown by
 * CouponAdapter2.
 */
package com.privatia.mall.modules.coupon;

/**
 * 我领取的一张优惠券：券号 id、券码 code，所属店铺，档位类别与面额、门槛和有效期。
 */
public class Coupon {
	public String id;
	public String code;
	public String storeId;
	public String storeName;
	public String gearType;
	public String faceValue;
	public String gearName;
	public String thresholdMoney;
	public String useStartTime;
	public String useEndTime;
}
