/*
 * Contract between the cart screens and the server. Cart reads and writes take the member's id and
 * token explicitly, while loadOrder and loadCartGroups use the logged-in session. Preview and
 * submit each take one request object and answer through Response.
 */
package com.privatia.mall.modules.cart.service;

import com.privatia.mall.modules.cart.CartData;
import com.privatia.mall.modules.cart.CartGroup;
import com.privatia.mall.modules.cart.CartInfo;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.cart.CartOrder;
import com.privatia.mall.modules.cart.StoreSelection;

import java.util.List;

/**
 * 购物车与下单：会员保存在服务器上的购物车（与主版本同一份），订单预览计价、提交与结果。
 * 服务器拒绝时抛出 RpcException。
 */
public interface CartService {

	/** An answer whose payload is in result. */
	class Response<T> {
		/**
		 * Filled by CartServiceImpl from the server's answer; stays null if no record was mapped.
		 */
		public T result;
	}

	/** 会员保存在服务器上的购物车。 */
	List<CartItem> loadCart(String userId, String token);

	/** 以 items 替换服务器上的购物车，返回替换后的购物车。 */
	List<CartItem> syncCart(String userId, String token, List<CartItem> items);

	/** 把一件商品加入服务器上的购物车（已有则数量相加）。 */
	void addToCart(String userId, String token, CartItem item);

	/** 按店铺分组并计价。 */
	Response<CartInfo> previewOrder(OrderInfo orderInfo);

	/** 提交订单，result 为订单号。 */
	Response<String> submitOrder(SubmitOrderParam param);

	/** 当前会员的一张订单。 */
	Response<CartOrder> loadOrder(String orderNo);

	/** 当前会员购物车的店铺分组。 */
	List<CartGroup> loadCartGroups(String areaCode);

	/** 这些商品按各店的选择与券计价后的应付总额，及会员的储值卡余额；stores、coupons 可为 null。 */
	CartData loadCartData(String userId, String token, List<CartItem> products, List<StoreSelection> stores,
			List<CartItem2> coupons);
}
