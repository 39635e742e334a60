/*
 * Bundles all that the store home screen shows in one reply. LoadStoreWorker stores it on the
 * activity, and the like and collect workers later edit likeCount and collectState in place so the
 * screen's copy matches what the server was told.
 */
package com.privatia.mall.modules.store;

import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.home.HomeBanner;
import com.privatia.mall.modules.home.HomeStore;

import java.util.List;

/**
 * 店铺首页的数据：店铺、收藏与营业状态、照片、轮播广告、关联店铺、热门商品、评分与最新评论。
 */
public class StoreDetailResult {
	public Store store;
	public Status status;
	public List<StoreImage> images;
	public List<HomeBanner> banners;
	public List<HomeStore> relatedStores;
	public List<Goods> goodsList;
	public Rating rating;
	public List<StoreComment> comments;
	/**
	 * The review total arrives as text, apart from the comments list itself.
	 */
	public String commentTotal;

	public static class Store {
		public String id;
		public String name;
		public String logoUrl;
		public String subtitle;
		public String starLevel;
		public String latitude;
		public String longitude;
		public String phone;
		public String mobile;
		public String score;
		public String extraInfo;
		/**
		 * Overwritten with the count a successful like returns.
		 */
		public String likeCount;
		public String tag;
		public String description;
	}

	/** collectState 为 "COLLECTED" 表示当前用户已收藏。 */
	public static class Status {
		/**
		 * CollectWorker writes an empty string here after a cancel, and LoginCollectWorker writes
		 * "COLLECTED".
		 */
		public String collectState;
		public String businessHours;
	}

	/**
	 * Summary of the store's reviews, all fields as text.
	 */
	public static class Rating {
		public String commentCount;
		public String title;
		public String summary;
		public String score;
	}
}
