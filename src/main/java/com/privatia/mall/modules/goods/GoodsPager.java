/*
 * Mutable query state for paging goods by type. The Paging object is created once and shared
 * through getPage.
 */
package com.privatia.mall.modules.goods;

import lib.kaka.android.lang.entity.Paging;

/**
 * 按类型分页查询商品的条件：类型 ID（如 "23" 清仓）、排序与页码。
 */
public class GoodsPager {
	public static final String ORDER_DEFAULT = "0";

	private String typeId;
	/**
	 * Starts at ORDER_DEFAULT until setOrderBy changes it.
	 */
	private String orderBy = ORDER_DEFAULT;
	/**
	 * Final, so getPage always returns this same instance and callers change it in place.
	 */
	private final Paging page = new Paging();

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public Paging getPage() {
		return page;
	}
}
