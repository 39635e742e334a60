/*
 * Both uses share one class. Gson skips null strings by default but always writes the two float
 * fields, so a checkout coupon also goes out with faceValue and maxRatio of 0.
 */
package com.privatia.mall.modules.cart;

import java.io.Serializable;

/**
 * 一张优惠券。结算时是一家店选用的券（storeId、couponId，confirmed 为 "true"/"false"）；扫码付时
 * 是店铺可用的券（id、type、使用门槛 minAmount、面额 faceValue、最高抵扣比例 maxRatio）。
 */
public class CartItem2 implements Serializable {
	private static final long serialVersionUID = 1L;

	public String storeId;
	public String couponId;
	public String confirmed;

	public String id;
	public String type;
	public String minAmount;
	public float faceValue;
	public float maxRatio;
}
