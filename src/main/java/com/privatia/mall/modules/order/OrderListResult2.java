/*
 * Same shape as OrderListResult, but holds Order objects in an array behind getters. The array is
 * stored as passed, so later changes to it show through getData.
 */
package com.privatia.mall.modules.order;

/**
 * 订单列表的一页：页码（从 0 起）、总页数与订单。
 */
public class OrderListResult2 {
	private final int curPage;
	private final int totalPages;
	private final Order[] data;

	public OrderListResult2(int curPage, int totalPages, Order[] data) {
		this.curPage = curPage;
		this.totalPages = totalPages;
		this.data = data;
	}

	public int getCurPage() {
		return curPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public Order[] getData() {
		return data;
	}
}
