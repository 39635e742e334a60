/*
 * Builds each cart or order request on BeanRpcService: an auth map of id and token, then form
 * fields, with lists turned into JSON by Gson. The cart list, cart groups and order result go out
 * as GETs. Writes, pricing and cart data go out as POSTs whose single record is mapped onto the
 * bean. syncCart posts and then reloads, so it returns what the server kept.
 */
package com.privatia.mall.modules.cart.service;

import com.google.gson.Gson;
import com.privatia.mall.modules.cart.CartData;
import com.privatia.mall.modules.cart.CartGroup;
import com.privatia.mall.modules.cart.CartInfo;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.cart.CartOrder;
import com.privatia.mall.modules.cart.StoreSelection;
import com.privatia.mall.modules.common.service.BeanRpcService;

import java.util.List;
import java.util.Map;

/**
 * CartService over the server's cart and order calls; lists (products, stores, coupons) travel as
 * JSON text in one form field each.
 */
public class CartServiceImpl extends BeanRpcService implements CartService {

	static final String CART = "/kaka/cart/list";
	static final String CART_SYNC = "/kaka/cart/sync";
	static final String CART_ADD = "/kaka/cart/add";
	static final String CART_GROUPS = "/kaka/cart/groups";
	static final String CART_DATA = "/kaka/cart/data";
	static final String PREVIEW = "/kaka/order/preview";
	static final String SUBMIT = "/kaka/order/submit";
	static final String RESULT = "/kaka/order/result";

	private static final Gson GSON = new Gson();

	@Override
	public List<CartItem> loadCart(String userId, String token) {
		return list(CART, auth(userId, token), CartItem.class).getDataList();
	}

	@Override
	public List<CartItem> syncCart(String userId, String token, List<CartItem> items) {
		Map<String, String> params = auth(userId, token);
		params.put("products", GSON.toJson(items));
		post(CART_SYNC, params, null);
		// Reading back after the POST returns the server's stored cart rather than the list that
		// was sent.
		return loadCart(userId, token);
	}

	@Override
	public void addToCart(String userId, String token, CartItem item) {
		Map<String, String> params = auth(userId, token);
		// The item goes as a single JSON object in product, not in the products list field.
		params.put("product", GSON.toJson(item));
		post(CART_ADD, params, null);
	}

	@Override
	public Response<CartInfo> previewOrder(OrderInfo info) {
		// userId wins when it is set; otherwise memberId is sent as userId, so callers may fill in
		// either one.
		Map<String, String> params = auth(info.userId != null ? info.userId : info.memberId, info.loginToken);
		params.put("loginName", info.loginName);
		params.put("areaCode", info.areaCode);
		params.put("firstPreview", info.firstPreview);
		// Gson turns a null list into the text "null", so these three fields are always present,
		// unlike in loadCartData.
		params.put("products", GSON.toJson(info.products));
		params.put("stores", GSON.toJson(info.stores));
		params.put("coupons", GSON.toJson(info.coupons));
		Response<CartInfo> response = new Response<CartInfo>();
		response.result = post(PREVIEW, params, CartInfo.class);
		return response;
	}

	@Override
	public Response<String> submitOrder(SubmitOrderParam param) {
		Map<String, String> params = auth(param.memberId, param.loginToken);
		params.put("loginName", param.loginName);
		params.put("platform", param.platform);
		params.put("appVersion", param.appVersion);
		params.put("deviceId", param.deviceId);
		params.put("products", GSON.toJson(param.products));
		params.put("stores", GSON.toJson(param.stores));
		params.put("coupons", GSON.toJson(param.coupons));
		params.put("needInvoice", param.needInvoice);
		params.put("invoiceType", param.invoiceType);
		params.put("invoiceTitleType", param.invoiceTitleType);
		params.put("invoiceTitle", param.invoiceTitle);
		params.put("addressId", param.addressId);
		params.put("receiverName", param.receiverName);
		params.put("receiverMobile", param.receiverMobile);
		params.put("shippingMode", param.shippingMode);
		params.put("shippingType", param.shippingType);
		params.put("shippingCycle", param.shippingCycle);
		params.put("payType", param.payType);
		params.put("zeroPay", param.zeroPay);
		Response<String> response = new Response<String>();
		// Of the mapped CartOrder, only orderNo is kept.
		response.result = post(SUBMIT, params, CartOrder.class).orderNo;
		return response;
	}

	@Override
	public Response<CartOrder> loadOrder(String orderNo) {
		// No id is passed in; the logged-in session's id and token authenticate the lookup.
		Map<String, String> params = sessionAuth();
		params.put("orderNo", orderNo);
		Response<CartOrder> response = new Response<CartOrder>();
		response.result = record(RESULT, params, CartOrder.class);
		return response;
	}

	@Override
	public List<CartGroup> loadCartGroups(String areaCode) {
		Map<String, String> params = sessionAuth();
		params.put("areaCode", areaCode);
		return list(CART_GROUPS, params, CartGroup.class).getDataList();
	}

	@Override
	public CartData loadCartData(String userId, String token, List<CartItem> products, List<StoreSelection> stores,
			List<CartItem2> coupons) {
		Map<String, String> params = auth(userId, token);
		// products is always sent, as "null" for a null list; stores and coupons are left out
		// entirely when null.
		params.put("products", GSON.toJson(products));
		if (stores != null)
			params.put("stores", GSON.toJson(stores));
		if (coupons != null)
			params.put("coupons", GSON.toJson(coupons));
		return post(CART_DATA, params, CartData.class);
	}
}
