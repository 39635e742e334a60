package com.privatia.mall.modules.goods.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Notices a shake of the device: an acceleration beyond SHAKE_LIMIT on any axis tells the screen's
 * handler once; further shakes wait until the handler is done (the screen's active flag).
 */
class SensorEventHandler implements SensorEventListener {
	/** m/s², well above gravity alone. */
	static final float SHAKE_LIMIT = 17f;

	private final MallInfoListActivity activity;

	SensorEventHandler(MallInfoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
			return;
		float[] v = event.values;
		if (!activity.active
				&& (Math.abs(v[0]) > SHAKE_LIMIT || Math.abs(v[1]) > SHAKE_LIMIT || Math.abs(v[2]) > SHAKE_LIMIT)) {
			activity.active = true;
			activity.uiHandler.sendEmptyMessage(UiHandlerImpl.SHAKE);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
