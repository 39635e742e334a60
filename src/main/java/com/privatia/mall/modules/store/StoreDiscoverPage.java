/*
 * One page of the discover screen. StoreDiscoverWorker takes detail to refresh the photo list and
 * passes the whole page to showDiscoverPage.
 */
package com.privatia.mall.modules.store;

import java.util.List;

/**
 * 发现店铺页的一页：店铺头、评分、一页评论与评论总数；detail 是店铺资料与照片。
 */
public class StoreDiscoverPage {
	public Store store;
	public StoreDetail detail;
	public Rating rating;
	public List<StoreComment> comments;
	/**
	 * The review total as text, apart from the comments on this page.
	 */
	public String totalCount;

	public static class Store {
		public String imageUrl;
		public String name;
		public String starLevel;
		public String score;
		public String intro;
		public String address;
		public String businessHours;
	}

	public static class Rating {
		public String label;
		public String count;
		public String summary;
		public String score;
	}
}
