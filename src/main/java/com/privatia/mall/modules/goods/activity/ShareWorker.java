package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.modules.common.ShareInfo;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * Fetches what a share of the goods says and opens the share menu.
 */
class ShareWorker extends AsyncWorker<ShareInfo> {
	/** The kind of shared content: goods. */
	static final String SHARE_TYPE = "30";

	private final GoodsInfoActivity activity;

	ShareWorker(GoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ShareInfo doInBackground() {
		return activity.goodsService.getShareInfo(SHARE_TYPE, activity.proId);
	}

	@Override
	protected void onSuccess(ShareInfo info) {
		info.share(activity, activity.imageCachePath);
	}
}
