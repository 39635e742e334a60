/*
 * Declares the order calls the screens make. The two list calls return different result types:
 * OrderListResult2 for the order centre and OrderListResult for card orders. The action calls
 * return nothing.
 */
package com.privatia.mall.modules.order.api;

import com.privatia.mall.modules.order.OrderCountResult;
import com.privatia.mall.modules.order.OrderDetail;
import com.privatia.mall.modules.order.OrderListQuery;
import com.privatia.mall.modules.order.OrderListResult;
import com.privatia.mall.modules.order.OrderListResult2;
import com.privatia.mall.modules.order.OrderPayInfo;

/**
 * 会员的订单：按状态分页列出、取消、确认收货、储值卡订单与卡查询、待支付订单的支付信息与详情。
 * 服务器拒绝时抛出 RpcException。
 */
public interface OrderApi {

	/**
	 * Filters by the query's status and sends the login name and token the query carries, not the
	 * session's.
	 */
	OrderListResult2 loadOrders(OrderListQuery query);

	/** 取消当前会员的一张待审核订单。 */
	void cancelOrder(String orderId);

	/** 确认收货：配送中的订单改为已完成。 */
	void changeStatus(String userId, String orderId);

	/** 用储值卡支付过的订单。 */
	OrderListResult loadCardOrders(OrderListQuery query);

	/** 一张卡支付的订单数、金额与卡内余额。 */
	OrderCountResult queryCard(String userId, String token, String cardNumber);

	/** 当前会员一张订单的支付信息。 */
	OrderPayInfo loadPayInfo(String orderNo);

	/**
	 * The caller gives the user id; OrderApiImpl adds the session token.
	 */
	OrderDetail loadOrderDetail(String userId, String orderId);
}
