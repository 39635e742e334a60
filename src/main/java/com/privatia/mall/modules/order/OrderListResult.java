/*
 * Fields are final and set once in the constructor; the items list is stored as passed. A curPage
 * of 0 makes the card order list start over.
 */
package com.privatia.mall.modules.order;

import java.util.List;

/**
 * 储值卡订单记录的一页：页码（从 0 起）、总页数与订单。
 */
public class OrderListResult {
	public final int curPage;
	public final int totalPages;
	public final List<OrderListItem> items;

	public OrderListResult(int curPage, int totalPages, List<OrderListItem> items) {
		this.curPage = curPage;
		this.totalPages = totalPages;
		this.items = items;
	}
}
