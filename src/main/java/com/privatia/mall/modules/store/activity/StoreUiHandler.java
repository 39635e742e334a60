/*
 * Runs on the main looper, so ticks from BannerTimerTask change the gallery on the UI thread.
 */
package com.privatia.mall.modules.store.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 界面消息：翻到下一张轮播广告，最后一张之后回到第一张。
 */
class StoreUiHandler extends Handler {
	static final int MSG_NEXT_BANNER = 1;

	private final StoreInfoActivity activity;

	StoreUiHandler(StoreInfoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes and an empty banner list are ignored, which also avoids a modulo by
		// zero.
		if (msg.what != MSG_NEXT_BANNER || activity.banners.isEmpty())
			return;
		// With 4 banners, position 3 wraps to (3+1)%4 = 0.
		int next = (activity.bannerGallery.getSelectedItemPosition() + 1) % activity.banners.size();
		activity.bannerGallery.setSelection(next);
	}
}
