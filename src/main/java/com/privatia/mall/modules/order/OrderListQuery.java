/*
 * The caller fills in this query before a list request. Only the pager is created here, with its
 * page size starting at 10 and its current page at 0. pageable stays false until it is set.
 */
package com.privatia.mall.modules.order;

/**
 * 订单列表的查询：会员（loginName/loginToken 或 userId/userToken）、状态（"0" 全部，"1" 待付款，
 * "2" 待发货，"3" 待收货，"4" 待评价）与分页（页码从 0 起）。
 */
public class OrderListQuery {

	/** 分页：当前页（从 0 起）与每页条数。 */
	public static class Pager {
		private int curPage;
		private int pageSize = 10;

		public int getCurPage() {
			return curPage;
		}

		public void setCurPage(int curPage) {
			this.curPage = curPage;
		}

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	/**
	 * This is final, so callers change paging through getPager() rather than by replacing the
	 * pager.
	 */
	private final Pager pager = new Pager();
	private boolean pageable;

	public String loginName;
	public String loginToken;
	public String userId;
	public String userToken;
	public String status;

	public void setPageable(boolean pageable) {
		this.pageable = pageable;
	}

	public boolean isPageable() {
		return pageable;
	}

	public Pager getPager() {
		return pager;
	}
}
