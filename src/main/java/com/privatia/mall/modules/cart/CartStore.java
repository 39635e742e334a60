/*
 * One store of a priced cart as previewOrder returns it. CartAdapter and the select-all box keep
 * checked in step with the checked flags of its products. selectedCount and selectedPrice are its
 * only numeric fields; the other values stay as the server's text.
 */
package com.privatia.mall.modules.cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车/结算中的一家店：勾选状态、已选件数与金额、商品、选项（optionFlag "true"/"false"）、
 * 选用的券与可用券、店铺合计 storeValue、配送方式/周期/运费。
 */
public class CartStore implements Serializable {
	private static final long serialVersionUID = 1L;

	public String storeId;
	public String storeName;
	public boolean checked;
	public int selectedCount;
	public float selectedPrice;
	public List<CartProduct> products = new ArrayList<CartProduct>();
	public String optionFlag;
	public String couponId;
	public String couponValue;
	public ArrayList<CartCoupon> coupons = new ArrayList<CartCoupon>();
	public String storeValue;
	public String shippingType;
	public String shippingCycle;
	public String shippingFee;
}
