/*
 * Builds the request parameters for three product queries: a product list, one product's detail
 * and its comments. Each method then posts them as a form to a fixed server path and hands the
 * JSON reply to the caller's handler. Each call fills a fresh BaseQueryParam, turns it into JSON
 * with buildQueryParamJson and passes it to ApiHttpClient.postForm, so calls share no state.
 */
package com.privatia.mall.goods;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;
import com.garnerex.api.Paging;
import com.garnerex.util.StringUtils;

public class GoodsApi {

    /**
     * Empty userId, catId or keyWord are left out of the request rather than sent blank; paging
     * must not be null because its page number and size are read on every call.
     */
    public static void list(String userId, String catId, String keyWord, Paging paging, JsonHttpResponseHandler responseHandler) {
        BaseQueryParam org = new BaseQueryParam();
        if (!StringUtils.isEmpty(userId)) {
            org.put("userId", userId);
        }
        if (!StringUtils.isEmpty(catId)) {
            org.put("catId", catId);
        }
        if (!StringUtils.isEmpty(keyWord)) {
            org.put("keyWord",keyWord);
        }
        org.put("pageNo", paging.getPageNo());
        org.put("pageSize", paging.getPageSize());
        // Location, sort and memberType are fixed values sent with every list request, whatever
        // the arguments.
        org.put("lng", "118.19273");
        org.put("lat", "24.495575");
        org.put("sort", "0");
        org.put("memberType","1");

        ApiHttpClient.postForm("/list/mlist/productList.jhtml", org.buildQueryParamJson(), responseHandler);
    }

    public static void detail(String userId, String goodsId, JsonHttpResponseHandler handler) {
        BaseQueryParam query = new BaseQueryParam();
        if (!StringUtils.isEmpty(userId)) {
            // The detail request sends the user under the key userid in lower case, unlike the
            // userId key used by list.
            query.put("userid", userId);
        }
        // goodsId is sent without an emptiness check, unlike userId.
        query.put("proId", goodsId);
        query.put("memberType", "1");
        ApiHttpClient.postForm("/product/Mproduct/productShow.jhtml", query.buildQueryParamJson(), handler);
    }

    public static void comment(String goodsId, Paging paging, JsonHttpResponseHandler handler) {
        BaseQueryParam query = new BaseQueryParam();
        query.put("proId", goodsId);
        query.put("pageNo", paging.getPageNo());
        query.put("pageSize", paging.getPageSize());
        ApiHttpClient.postForm("/product/mComments/moreComments.jhtml", query.buildQueryParamJson(), handler);
    }
}
