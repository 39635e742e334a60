/*
 * Query parameters for favourites; its single Paging is created with the request and changed
 * through getPage.
 */
package com.privatia.mall.modules.member;

import lib.kaka.android.lang.entity.Paging;

/**
 * 收藏查询条件：collectType "0" 商品，"1" 门店。
 */
public class CollectRequest {
	private Paging page = new Paging();

	public String userId;
	public String token;
	public String collectType;

	public Paging getPage() {
		return page;
	}
}
