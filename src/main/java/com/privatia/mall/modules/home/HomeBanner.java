package com.privatia.mall.modules.home;

/**
 * 轮播广告：图片、标题，以及点击后打开的目标。type："10" 网页，"20" 另一条广告（先取回再打开），
 * "30" 商品，"40" 团购，"50" 首页，"60" 店铺，"70" 打折，"80" 优惠券；targetId 是目标的编号。
 */
public class HomeBanner {
	private String type;
	private String targetId;
	private String imageUrl;
	private String title;

	public String getType() {
		return type;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}
}
