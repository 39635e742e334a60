/*
 * Gson serializes it into the stores field of previewOrder, submitOrder and loadCartData requests.
 */
package com.privatia.mall.modules.cart;

import java.io.Serializable;

/**
 * 预览或提交订单时一家店的选择：是否下单（checked）、是否用储值卡余额支付该店（optionFlag），
 * 均为 "true"/"false"。
 */
public class StoreSelection implements Serializable {
	private static final long serialVersionUID = 1L;

	public String storeId;
	public String optionFlag;
	public String checked;
}
