/*
 * Looks up, through homeApi, the banner named by the activity's bannerTargetId, then opens the
 * fetched banner's target.
 */
package com.privatia.mall.modules.store.activity;

import com.privatia.mall.modules.home.HomeBanner;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 类型 "20" 的广告：先按目标编号取回它指向的广告，再打开那个广告的目标。
 */
class BannerJumpWorker extends AsyncWorker<HomeBanner> {
	private final StoreInfoActivity activity;

	BannerJumpWorker(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public HomeBanner execute() {
		// bannerTargetId is read when execute runs, so it must be set before the worker starts.
		return activity.homeApi.loadBanner(activity.bannerTargetId);
	}

	@Override
	public void callback(HomeBanner banner) {
		activity.openBannerTarget(banner);
	}
}
