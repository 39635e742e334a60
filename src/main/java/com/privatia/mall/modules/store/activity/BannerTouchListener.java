/*
 * Pauses the banner timer while a finger rests on the gallery and restarts it when the gesture
 * ends.
 */
package com.privatia.mall.modules.store.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指按在轮播图上时停止自动轮播，抬起后重新开始。
 */
class BannerTouchListener implements View.OnTouchListener {
	private final StoreInfoActivity activity;

	BannerTouchListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// CANCEL also restarts the timer, so auto-advance resumes when the gesture ends without an
		// UP.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.stopBannerTimer();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.startBannerTimer();
			break;
		}
		// Returning false leaves the event unconsumed, so the gallery still handles the swipe.
		return false;
	}
}
