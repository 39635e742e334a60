/*
 * Each load() builds a new ImageLoader, copies the authenticator into it and passes url, processor
 * and options to loadImage, keeping the returned Future. Every loader callback is forwarded only
 * while the request is not cancelled and a callback exists. cancel() sets the flag, cancels the
 * Future without interrupting and reports onImageRequestCancelled.
 */
package lib.kaka.android.widgets.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.Future;

import lib.kaka.android.rpc.Authenticator;

/**
 * One image load for an AsyncImageView, run through ImageLoader; the callback hears of it on the
 * thread that called load(). A cancelled request reports onImageRequestCancelled and nothing else.
 */
public class ImageRequest {

	/**
	 * The stages of a request.
	 */
	public interface ImageRequestCallback {

		void onImageRequestStarted(ImageRequest request);

		void onImageRequestFailed(ImageRequest request, Throwable cause);

		void onImageRequestEnded(ImageRequest request, Bitmap image);

		void onImageRequestCancelled(ImageRequest request);

		void onReceivingytes(int totalBytes, int receivedBytes);
	}

	private final String url;
	private final ImageRequestCallback callback;
	private final File cacheFolder;
	private final ImageProcessor processor;
	private final BitmapFactory.Options options;
	/**
	 * Read only inside load(), so it must be set before load() to reach the loader.
	 */
	private Authenticator authenticator;
	/**
	 * Stays null until load() runs; a cancel() before that only sets the flag, and a later load()
	 * still starts the loader but forwards nothing.
	 */
	private Future<?> future;
	private boolean cancelled;

	public ImageRequest(String url, ImageRequestCallback callback, File cacheFolder, ImageProcessor processor,
			BitmapFactory.Options options) {
		this.url = url;
		this.callback = callback;
		this.cacheFolder = cacheFolder;
		this.processor = processor;
		this.options = options;
	}

	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	public void load(Context context) {
		ImageLoader loader = new ImageLoader(context, cacheFolder);
		loader.setAuthenticator(authenticator);
		future = loader.loadImage(url, new ImageLoader$ImageLoaderCallback() {

			@Override
			public void onImageLoadingStarted(ImageLoader l) {
				if (!cancelled && callback != null)
					callback.onImageRequestStarted(ImageRequest.this);
			}

			@Override
			public void onImageLoadingFailed(ImageLoader l, Throwable ex) {
				if (!cancelled && callback != null)
					callback.onImageRequestFailed(ImageRequest.this, ex);
			}

			@Override
			public void onImageLoadingEnded(ImageLoader l, Bitmap bitmap) {
				if (!cancelled && callback != null)
					callback.onImageRequestEnded(ImageRequest.this, bitmap);
			}

			@Override
			public void onReceivingytes(int totalBytes, int receivedBytes) {
				if (!cancelled && callback != null)
					callback.onReceivingytes(totalBytes, receivedBytes);
			}
		}, processor, options);
	}

	public void cancel() {
		// The guard makes repeated cancel() calls do nothing, so onImageRequestCancelled is
		// reported at most once.
		if (!cancelled) {
			cancelled = true;
			if (future != null)
				future.cancel(false);
			if (callback != null)
				callback.onImageRequestCancelled(this);
		}
	}
}
