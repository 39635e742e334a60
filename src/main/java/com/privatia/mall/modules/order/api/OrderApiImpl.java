/*
 * Implements OrderApi by building a string parameter map for each call and handing it, with a path
 * constant, to BeanRpcService's list, post or record helpers. The paged calls go through page,
 * curPage and pages, which shift page numbers by one between the screens' zero-based pager and the
 * server's numbering. Credentials come from different places: the query's fields, arguments, a mix
 * of an argument and the session token, or sessionAuth alone for cancelOrder and loadPayInfo.
 */
package com.privatia.mall.modules.order.api;

import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.order.Order;
import com.privatia.mall.modules.order.OrderCountResult;
import com.privatia.mall.modules.order.OrderDetail;
import com.privatia.mall.modules.order.OrderListItem;
import com.privatia.mall.modules.order.OrderListQuery;
import com.privatia.mall.modules.order.OrderListResult;
import com.privatia.mall.modules.order.OrderListResult2;
import com.privatia.mall.modules.order.OrderPayInfo;

import java.util.Map;

import lib.kaka.android.lang.entity.DataSet;

/**
 * OrderApi over the server's order calls. The server counts pages from 1, the screens from 0.
 */
public class OrderApiImpl extends BeanRpcService implements OrderApi {

	static final String LIST = "/kaka/order/list";
	static final String CANCEL = "/kaka/order/cancel";
	static final String RECEIVE = "/kaka/order/receive";
	static final String CARD_ORDERS = "/kaka/order/cardOrders";
	static final String CARD = "/kaka/order/card";
	static final String PAY_INFO = "/kaka/order/payInfo";
	static final String DETAIL = "/kaka/order/detail";

	/**
	 * The session object is held once, but getToken is called at each request, so the current
	 * token is the one sent.
	 */
	private final UserSession session = UserSession.getInstance();

	@Override
	public OrderListResult2 loadOrders(OrderListQuery query) {
		// Page parameters are put first, and the query's own fields are added on top.
		Map<String, String> params = page(query);
		params.put("loginName", query.loginName);
		params.put("loginToken", query.loginToken);
		params.put("status", query.status);
		// The order list is copied into an array for OrderListResult2, while loadCardOrders passes
		// the list itself.
		DataSet<Order> page = list(LIST, params, Order.class);
		return new OrderListResult2(curPage(page, query), pages(page), page.getDataList().toArray(new Order[0]));
	}

	@Override
	public void cancelOrder(String orderId) {
		Map<String, String> params = sessionAuth();
		params.put("orderId", orderId);
		post(CANCEL, params, null);
	}

	@Override
	public void changeStatus(String userId, String orderId) {
		// The user id comes from the caller and the token from the session.
		Map<String, String> params = auth(userId, session.getToken());
		params.put("orderId", orderId);
		post(RECEIVE, params, null);
	}

	@Override
	public OrderListResult loadCardOrders(OrderListQuery query) {
		Map<String, String> params = page(query);
		params.put("userId", query.userId);
		params.put("token", query.userToken);
		DataSet<OrderListItem> page = list(CARD_ORDERS, params, OrderListItem.class);
		return new OrderListResult(curPage(page, query), pages(page), page.getDataList());
	}

	@Override
	public OrderCountResult queryCard(String userId, String token, String cardNumber) {
		Map<String, String> params = auth(userId, token);
		params.put("cardNumber", cardNumber);
		return record(CARD, params, OrderCountResult.class);
	}

	@Override
	public OrderPayInfo loadPayInfo(String orderNo) {
		Map<String, String> params = sessionAuth();
		params.put("orderNo", orderNo);
		return record(PAY_INFO, params, OrderPayInfo.class);
	}

	@Override
	public OrderDetail loadOrderDetail(String userId, String orderId) {
		Map<String, String> params = auth(userId, session.getToken());
		params.put("orderId", orderId);
		return record(DETAIL, params, OrderDetail.class);
	}

	private static Map<String, String> page(OrderListQuery query) {
		Map<String, String> params = params();
		// A query that is not pageable sends neither page nor pageSize.
		if (query.isPageable()) {
			// Converts from zero-based to one-based: screen page 0 is sent as "1", and page 2 as
			// "3".
			params.put("page", String.valueOf(query.getPager().getCurPage() + 1));
			params.put("pageSize", String.valueOf(query.getPager().getPageSize()));
		}
		return params;
	}

	/** The page the answer holds (from 0); the page asked for when it had none. */
	private static int curPage(DataSet<?> page, OrderListQuery query) {
		// Converts back: server page 3 becomes 2. When the answer has no paging, the page that was
		// asked for is kept.
		return page.getPaging() == null ? query.getPager().getCurPage() : page.getPaging().getCurrentPage() - 1;
	}

	private static int pages(DataSet<?> page) {
		// Without paging info the page count is 0.
		return page.getPaging() == null ? 0 : page.getPaging().getPages();
	}
}
