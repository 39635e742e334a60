/*
 * Serializable goods record that holds every value as text. CollectWorker updates collectFlag and
 * storeCollectStatus in place after a follow or unfollow.
 */
package com.privatia.mall.modules.goods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品。id 为商品 ID，productId 为下单用的货品 ID；数量、库存、限购均为文本，unitType
 * "0"/空 为整数，"1" 一位小数，"2" 两位小数。规格：specId/specName/specLabel/specValues 为规格
 * 说明，specOptions 为可选规格（每项的 children 为可选值）。评分以 "_" 为小数点，如 "4_5"。
 */
public class Goods implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String productId;
	public String name;
	public String subtitle;
	/**
	 * Starts as an empty list rather than null, while the other lists here start null.
	 */
	public List<String> images = new ArrayList<String>();
	public String originalPrice;
	public String specialPrice;
	public String memberPrice;
	public String salePrice;
	public String tagFlag;
	public String unit;
	public String unitType;
	public String discount;
	public String fixedPriceFlag;
	public String doubleDealFlag;
	public String serviceInfo;
	public String stock;
	public String stockDisplay;
	public String minQuantity;
	public String quantityStep;
	public String purchaseLimit;
	public String promotionId;
	public String promotionName;
	public String specId;
	public String specName;
	public String specLabel;
	public List<String> specValues;
	public List<GoodsSpecOption> specOptions;
	public String startTime;
	public String endTime;
	public String showPromoTag1;
	public String showPromoTag2;
	public String showPromoTag3;
	public String showPromoTag4;
	public String groupBuyPrice;
	public String groupImageUrl;
	public String groupName;
	public String groupSales;
	public String groupDescription;
	public String groupRating;
	public String shopLogoUrl;
	public String shopName;
	public String shopRating;
	public String goodRate;
	public String middleRate;
	public String badRate;
	public String detailUrl;
	/**
	 * CollectWorker writes "1" after following the goods and "0" after unfollowing them.
	 */
	public String collectFlag;
	/**
	 * CollectWorker writes "COLLECTED" or "UNCOLLECTED" after following or unfollowing the shop.
	 */
	public String storeCollectStatus;
	public String storeId;
	public String contact;
}
