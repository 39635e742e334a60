/*
 * Gson writes it into the products field as JSON; it is Serializable so a list of items can travel
 * in an Intent extra.
 */
package com.privatia.mall.modules.cart;

import java.io.Serializable;

/**
 * 购物车中的一项（也用作下单的商品）：商品 ID、类型（"0" 普通商品）与数量。购物车写 goodsId/amount，
 * 立即购买写 productId/quantity；二者是同一商品、同一数量，服务器两种写法都认。
 */
public class CartItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String goodsId;
	public String productId;
	public String type;
	public String amount;
	public String quantity;
}
