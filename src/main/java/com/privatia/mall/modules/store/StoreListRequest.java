/*
 * Paged request for a store's discover page; storeId and the page info travel together.
 */
package com.privatia.mall.modules.store;

import lib.kaka.android.lang.entity.Paging;

/**
 * 店铺评论分页请求。
 */
public class StoreListRequest {
	private final Paging pageInfo = new Paging();

	public String storeId;

	public Paging getPageInfo() {
		return pageInfo;
	}
}
