/*
 * Answer of previewOrder, mapped by Gson; stores starts as an empty list.
 */
package com.privatia.mall.modules.cart;

import java.util.ArrayList;
import java.util.List;

/**
 * 按店铺分组并计价后的购物车（或待确认的订单）：各店与应付总额。
 */
public class CartInfo {
	public List<CartStore> stores = new ArrayList<CartStore>();
	public String toPayValue;
}
