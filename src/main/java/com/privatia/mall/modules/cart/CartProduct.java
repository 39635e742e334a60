/*
 * One line of a cart store. CartAdapter's stepper rewrites amount and totalPrice as text, and
 * checked drives select-all, favourite and the store's tick.
 */
package com.privatia.mall.modules.cart;

import com.privatia.mall.modules.goods.Goods;

import java.io.Serializable;

/**
 * 店铺分组里的一件商品：是否勾选、单价、小计与数量（文本），goods 为商品（id、名称、库存等）。
 */
public class CartProduct implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean checked;
	public String unitPrice;
	public String totalPrice;
	public String amount;
	public Goods goods;
}
