package com.privatia.mall.modules.goods.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;

/**
 * A shake, on the main thread: a short vibration and the shown tab asked again; a second later
 * the screen listens for shakes again.
 */
class UiHandlerImpl extends Handler {
	static final int SHAKE = 1;
	static final int SHAKE_DONE = 2;

	private final MallInfoListActivity activity;

	UiHandlerImpl(MallInfoListActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SHAKE:
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null)
				vibrator.vibrate(200);
			activity.onSwitchMallInfo(activity.currentTab);
			sendEmptyMessageDelayed(SHAKE_DONE, 1000);
			break;
		case SHAKE_DONE:
			activity.active = false;
			break;
		}
	}
}
