/*
 * Each goods call is one request to a fixed server path. The method builds a string parameter map,
 * then the inherited record or list turns the reply into a single bean or a data set. The paged
 * calls start from the map that page(...) returns for the given Paging and then put their own
 * fields into it. getGoodsRateList also writes the reply's paging totals back into the caller's
 * Paging.
 */
package com.privatia.mall.modules.goods.service;

import com.privatia.mall.modules.common.ShareInfo;
import com.privatia.mall.modules.common.service.BeanRpcService;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.GoodsComment;
import com.privatia.mall.modules.goods.GoodsPager;
import com.privatia.mall.modules.goods.GoodsQueryResult;

import java.util.Map;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * GoodsService2 over the server's goods calls.
 */
public class GoodsServiceImpl2 extends BeanRpcService implements GoodsService2 {

	/**
	 * There is one request path per method. DETAIL, QUERY and SHARE are read with record, and
	 * RATES and BY_TYPE are read with list.
	 */
	static final String DETAIL = "/kaka/goods/detail";
	static final String RATES = "/kaka/goods/rates";
	static final String BY_TYPE = "/kaka/goods/byType";
	static final String QUERY = "/kaka/goods/query";
	static final String SHARE = "/kaka/share/info";

	@Override
	public Goods getGoodsDetail(String proId, String userId) {
		return record(DETAIL, params("proId", proId, "userId", userId), Goods.class);
	}

	@Override
	public DataSet<GoodsComment> getGoodsRateList(String userId, String storeId, String productId, Paging pageParams) {
		Map<String, String> params = page(params(), pageParams);
		params.put("userId", userId);
		params.put("storeId", storeId);
		params.put("productId", productId);
		DataSet<GoodsComment> result = list(RATES, params, GoodsComment.class);
		// The caller's Paging is updated in place. When the reply has no paging, pages and records
		// are reset to 0, so totals from an earlier request are not kept.
		if (result.getPaging() != null) {
			pageParams.setPages(result.getPaging().getPages());
			pageParams.setRecords(result.getPaging().getRecords());
		} else {
			pageParams.setPages(0);
			pageParams.setRecords(0);
		}
		return result;
	}

	@Override
	public DataSet<Goods> listPageGoods(GoodsPager pager) {
		Map<String, String> params = page(params(), pager.getPage());
		params.put("typeId", pager.getTypeId());
		params.put("orderBy", pager.getOrderBy());
		return list(BY_TYPE, params, Goods.class);
	}

	@Override
	public GoodsQueryResult queryGoods(String keyword, String categoryId, String orderBy, boolean promotion,
			Paging page) {
		Map<String, String> params = page(params(), page);
		params.put("keyword", keyword);
		params.put("categoryId", categoryId);
		params.put("orderBy", orderBy);
		// The boolean goes out as "1" or "0". For example, promotion true with keyword "tea" sends
		// promotion=1 alongside keyword=tea.
		params.put("promotion", promotion ? "1" : "0");
		return record(QUERY, params, GoodsQueryResult.class);
	}

	@Override
	public ShareInfo getShareInfo(String type, String targetId) {
		return record(SHARE, params("type", type, "targetId", targetId), ShareInfo.class);
	}
}
