/*
 * Declares the store calls the screens make: home data, a paged discover page, a like and a
 * keyword search.
 */
package com.privatia.mall.modules.store.service;

import com.privatia.mall.modules.store.LikeResult;
import com.privatia.mall.modules.store.StoreDetailResult;
import com.privatia.mall.modules.store.StoreDiscoverPage;
import com.privatia.mall.modules.store.StoreItem;
import com.privatia.mall.modules.store.StoreListRequest;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * 店铺数据：店铺首页、发现店铺页（分页评论）、点赞与店铺搜索。
 */
public interface StoreDiscoverSource {

	/** userId 可为空；已登录时结果带上该用户是否收藏了此店。 */
	StoreDetailResult loadStoreDetail(String storeId, String userId);

	/**
	 * Returns the page named by the request's Paging for request.storeId.
	 */
	StoreDiscoverPage loadDiscoverPage(StoreListRequest request);

	/** userId 可为空；同一用户只计一次赞，再赞以 RpcException 拒绝。 */
	LikeResult likeStore(String storeId, String userId);

	/** 按关键字找店铺，orderBy 为 "score"（评分）或空（默认）。 */
	DataSet<StoreItem> searchStores(String keyword, String orderBy, Paging page);
}
