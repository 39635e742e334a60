/*
 * Maps each StoreDiscoverSource call to one server path through helpers inherited from
 * BeanRpcService: record for single objects, list for the search result set, and post for the
 * like.
 */
package com.privatia.mall.modules.store.service;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.store.LikeResult;
import com.privatia.mall.modules.store.StoreDetailResult;
import com.privatia.mall.modules.store.StoreDiscoverPage;
import com.privatia.mall.modules.store.StoreItem;
import com.privatia.mall.modules.store.StoreListRequest;


import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * StoreDiscoverSource over the server's shop calls.
 */
public class StoreDiscoverSourceImpl extends BeanRpcService implements StoreDiscoverSource {

	/**
	 * Server paths, one for each call in this class.
	 */
	static final String DETAIL = "/kaka/store/detail";
	static final String DISCOVER = "/kaka/store/discover";
	static final String LIKE = "/kaka/store/like";
	static final String SEARCH = "/kaka/store/search";

	@Override
	public StoreDetailResult loadStoreDetail(String storeId, String userId) {
		return record(DETAIL, params("storeId", storeId, "userId", userId), StoreDetailResult.class);
	}

	@Override
	public StoreDiscoverPage loadDiscoverPage(StoreListRequest request) {
		// page joins the storeId parameter with the request's Paging, so the same request object
		// decides which page is fetched.
		return record(DISCOVER, page(params("storeId", request.storeId), request.getPageInfo()), StoreDiscoverPage.class);
	}

	@Override
	public LikeResult likeStore(String storeId, String userId) {
		// The like goes out through post, unlike the reads.
		return post(LIKE, params("storeId", storeId, "userId", userId), LikeResult.class);
	}

	@Override
	public DataSet<StoreItem> searchStores(String keyword, String orderBy, Paging page) {
		// orderBy is passed through unchanged, and each entry is read as a StoreItem.
		return list(SEARCH, page(params("keyword", keyword, "orderBy", orderBy), page), StoreItem.class);
	}
}
