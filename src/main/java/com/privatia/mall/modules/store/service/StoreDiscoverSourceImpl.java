package com.privatia.mall.modules.store.service;

import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.store.LikeResult;
import com.privatia.mall.modules.store.StoreDetailResult;
import com.privatia.mall.modules.store.StoreDiscoverPage;
import com.privatia.mall.modules.store.StoreItem;
import com.privatia.mall.modules.store.StoreListRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * StoreDiscoverSource over the server's shop calls.
 */
public class StoreDiscoverSourceImpl extends BeanRpcService implements StoreDiscoverSource {

	static final String DETAIL = "/kaka/store/detail";
	static final String DISCOVER = "/kaka/store/discover";
	static final String LIKE = "/kaka/store/like";
	static final String SEARCH = "/kaka/store/search";

	@Override
	public StoreDetailResult loadStoreDetail(String storeId, String userId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("storeId", storeId);
		params.put("userId", userId);
		return record(DETAIL, params, StoreDetailResult.class);
	}

	@Override
	public StoreDiscoverPage loadDiscoverPage(StoreListRequest request) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("storeId", request.storeId);
		params.put("page", String.valueOf(request.getPageInfo().getCurrentPage()));
		params.put("page_size", String.valueOf(request.getPageInfo().getPageSize()));
		return record(DISCOVER, params, StoreDiscoverPage.class);
	}

	@Override
	public LikeResult likeStore(String storeId, String userId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("storeId", storeId);
		params.put("userId", userId);
		return post(LIKE, params, LikeResult.class);
	}

	@Override
	public DataSet<StoreItem> searchStores(String keyword, String orderBy, Paging page) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("keyword", keyword);
		params.put("orderBy", orderBy);
		params.put("page", String.valueOf(page.getCurrentPage()));
		params.put("page_size", String.valueOf(page.getPageSize()));
		return list(SEARCH, params, StoreItem.class);
	}
}
