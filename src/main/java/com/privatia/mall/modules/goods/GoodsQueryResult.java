/*
 * Plain holder for one page of goods, with its Paging and the category list used for filtering.
 */
package com.privatia.mall.modules.goods;

import java.util.List;

import lib.kaka.android.lang.entity.Paging;

/**
 * 一页商品查询结果，及整个查询结果所在的分类（筛选用：分类 ID、名称与商品数）。
 */
public class GoodsQueryResult {
	public List<Goods> goods;
	public Paging paging;
	public List<Category> categories;

	public static class Category {
		public String id;
		public String name;
		public String count;
	}
}
