/*
 * Each of the ten methods forwards to the android.util.Log call of the same level, with the same
 * tag and throwable.
 */
package lib.kaka.android.log;

import android.util.Log;

/**
 * Writes the log to android.util.Log, LogUtils' default output.
 */
class AndroidLogger implements Logger {

	@Override
	public void v(String tag, String message) {
		// String.valueOf turns a null message into the text "null", so Log never receives a null
		// message.
		Log.v(tag, String.valueOf(message));
	}

	@Override
	public void v(String tag, String message, Throwable tr) {
		Log.v(tag, String.valueOf(message), tr);
	}

	@Override
	public void d(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	@Override
	public void d(String tag, String message, Throwable tr) {
		Log.d(tag, String.valueOf(message), tr);
	}

	@Override
	public void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	@Override
	public void i(String tag, String message, Throwable tr) {
		Log.i(tag, String.valueOf(message), tr);
	}

	@Override
	public void w(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	@Override
	public void w(String tag, String message, Throwable tr) {
		Log.w(tag, String.valueOf(message), tr);
	}

	@Override
	public void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	@Override
	public void e(String tag, String message, Throwable tr) {
		// Log's throwable overloads add the stack trace of tr after the message.
		Log.e(tag, String.valueOf(message), tr);
	}
}
