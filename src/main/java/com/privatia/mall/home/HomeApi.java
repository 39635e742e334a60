/*
 * Builds request parameters for the home screen endpoints and posts them as form data through
 * ApiHttpClient. The JSON reply goes to the handler the caller passes in. Each method creates its
 * own BaseQueryParam, so no state is shared between calls.
 */
package com.privatia.mall.home;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.api.Paging;

public class HomeApi {
	
	/**
	 * Always asks for page 1 with a page size of 4; only userId changes from call to call.
	 */
	public static void index(String userId, JsonHttpResponseHandler handler) {
		BaseQueryParam queryParam = new BaseQueryParam();
		queryParam.put("userId", userId);
		queryParam.put("pageNo", 1);
		queryParam.put("pageSize", 4);
		ApiHttpClient.postForm("/index/mHome/index.jhtml", queryParam.buildQueryParamJson(), handler);
	}
	
	/**
	 * start up ad
	 * @param handler
	 */
	public static void launchAd(JsonHttpResponseHandler handler) {
		BaseQueryParam queryParam = new BaseQueryParam();
		ApiHttpClient.postForm("/index/mindex/startUpAdvance.jhtml", queryParam.buildQueryParamJson(), handler);
	}

	/**
	 * goodsType is sent as the string "catType", page number and size come from the caller's
	 * Paging, and type and memberType are fixed values.
	 */
	public static void goodsList(String userId, int goodsType, Paging paging, JsonHttpResponseHandler handler) {
		BaseQueryParam queryParam = new BaseQueryParam();
		queryParam.put("userId", userId);
		queryParam.put("catType", String.valueOf(goodsType));
		queryParam.put("pageNo", paging.getPageNo());
		queryParam.put("pageSize", paging.getPageSize());
		queryParam.put("type", "android");
		queryParam.put("memberType", "1");
		ApiHttpClient.postForm("/index/mHome/indexProList.jhtml", queryParam.buildQueryParamJson(), handler);
	}
}
