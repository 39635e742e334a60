/*
 * Timer tick for banner auto-advance: it only posts MSG_NEXT_BANNER, and the handler on the main
 * looper moves the gallery.
 */
package com.privatia.mall.modules.store.activity;

import java.util.TimerTask;

/**
 * 轮播定时：在定时器线程上通知界面翻到下一张广告。
 */
class BannerTimerTask extends TimerTask {
	private final StoreInfoActivity activity;

	BannerTimerTask(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiHandler.sendEmptyMessage(StoreUiHandler.MSG_NEXT_BANNER);
	}
}
