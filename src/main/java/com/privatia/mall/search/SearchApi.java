/*
 * Asks the server for hot search words by posting the base query parameters as a form, and passes
 * the JSON reply to the given handler.
 */
package com.privatia.mall.search;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;

/**
 * 搜索接口
 */
public class SearchApi {

  public static void hot(final JsonHttpResponseHandler handler) {
    ApiHttpClient.postForm("/list/mlist/getHotWords.jhtml", new BaseQueryParam().buildQueryParamJson(), handler);
  }
}
