package lib.kaka.android.mvc;

import java.util.concurrent.ExecutorService;

public interface ApplicationManager {

	/**
	 * Callback run when device memory runs low.
	 */
	public interface OnLowMemoryListener {
		/**
		 * Register to be notified when there are low on device memory. using this, you may clean up some resources in your application
		 */
		public void onLowMemoryReceived();
	}

	/**
	 * Register your {@link OnLowMemoryListener} with this method. When your {@link OnLowMemoryListener} is called, you may do the necessary operations like
	 * clean up to free up some memory. Or cancel some in progress request. etc..
	 */
	public void registerOnLowMemoryListener(OnLowMemoryListener listener);

	/**
	 * The shared executor for background work.
	 */
	public ExecutorService getExecutor();

	/**
	 * The app-wide bitmap cache.
	 */
	public BitmapCache getCacheForBitmap();

}
