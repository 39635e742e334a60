/*
 * Declares the goods data calls the screens use: one goods detail, comments on goods or on a
 * store, a page of goods by type, keyword search and share content. Callers pass ids and type
 * codes as strings, and the paged calls take a Paging that carries the page being asked for.
 */
package com.privatia.mall.modules.goods.service;

import com.privatia.mall.modules.common.ShareInfo;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.GoodsComment;
import com.privatia.mall.modules.goods.GoodsPager;
import com.privatia.mall.modules.goods.GoodsQueryResult;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * 商品数据：详情、评价、按类型分页、搜索与分享内容。
 */
public interface GoodsService2 {

	/**
	 * These sort keys are sent unchanged as the orderBy value of queryGoods.
	 */
	String ORDER_SALES = "sales";
	String ORDER_PRICE_ASC = "priceAsc";
	String ORDER_PRICE_DESC = "priceDesc";
	String ORDER_NEW = "new";

	/** userId 可为空；已登录时结果带上该用户是否收藏了商品与店铺。 */
	Goods getGoodsDetail(String proId, String userId);

	/**
	 * 一件商品（productId）或一个店铺（storeId，无 productId 时）的评价，新的在前；读完后
	 * pageParams 带上总页数与总条数。
	 */
	DataSet<GoodsComment> getGoodsRateList(String userId, String storeId, String productId, Paging pageParams);

	/** 某类型（如 "23" 清仓）的商品，一页。 */
	DataSet<Goods> listPageGoods(GoodsPager pager);

	/**
	 * 按关键字与分类查商品，promotion 时只查促销（特价）商品；orderBy 为 ORDER_* 或空（默认）。
	 */
	GoodsQueryResult queryGoods(String keyword, String categoryId, String orderBy, boolean promotion, Paging page);

	/** 分享内容：type "30" 商品，"70" 优惠，"80" 优惠券。 */
	ShareInfo getShareInfo(String type, String targetId);
}
