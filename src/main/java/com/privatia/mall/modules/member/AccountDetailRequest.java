/*
 * Query parameters for account details. getPage returns the single Paging created with the
 * request, so callers set the page and size on it.
 */
package com.privatia.mall.modules.member;

import lib.kaka.android.lang.entity.Paging;

/**
 * 账户明细查询条件：账户类型（"11" 卡账户，其它为门店账户）、门店、状态与分页。
 */
public class AccountDetailRequest {
	private Paging page = new Paging();

	public String userId;
	public String token;
	public String accountType;
	public String status;
	public String storeId;

	public Paging getPage() {
		return page;
	}
}
