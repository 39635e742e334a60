package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Used to traverse the progress of downloading Not intended to be called directly
 * 
 */
/* package */class CallbackHandler extends Handler {

	private ImageLoader$ImageLoaderCallback callback;

	final ImageLoader loader;

	/**
	 * Bound to the creating thread's Looper; a null callback makes every message a no-op.
	 */
	public CallbackHandler(ImageLoader loader, String url,
			ImageLoader$ImageLoaderCallback callback) {
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// 256..259 match ImageLoader's ON_* values, so senders and this switch must agree.
		switch (what) {
		case 256: // loading started
			if (callback != null) {
				callback.onImageLoadingStarted(loader);
			}
			break;
		case 257: // loading failed
			if (callback != null) {
				callback.onImageLoadingFailed(loader, (Throwable) msg.obj);
			}
			break;
		case 258: // loading ended
			Bitmap bitmap = (Bitmap) msg.obj;
			if (callback != null) {
				callback.onImageLoadingEnded(loader, bitmap);
			}
			break;
		// Falls through to the base handleMessage, which does nothing by default.
		case 259: // bytes received
			DownloadProgress dIndicator = (DownloadProgress) msg.obj;
			if (callback != null) {
				callback.onReceivingytes(dIndicator.totalBytes,
						dIndicator.totalDownloaded);
			}
			// falls through to the default handling
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
