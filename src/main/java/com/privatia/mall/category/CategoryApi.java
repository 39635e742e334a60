/*
 * Requests the product category list by putting the parent id and category level into a
 * BaseQueryParam and posting it to the category endpoint, with the reply going to the caller's
 * JSON handler.
 */
package com.privatia.mall.category;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.api.BaseQueryParam;

public class CategoryApi {
    /**
     * 商品分类列表
     */
    public static void list(final String parentId, final String catLevel,
                            JsonHttpResponseHandler handler) {
        BaseQueryParam queryParam = new BaseQueryParam();
        queryParam.put("parentid", parentId);
        queryParam.put("catLevel", catLevel);
        ApiHttpClient.postForm("/index/mindex/productCat.jhtml",
                queryParam.buildQueryParamJson(), handler);
    }
}
