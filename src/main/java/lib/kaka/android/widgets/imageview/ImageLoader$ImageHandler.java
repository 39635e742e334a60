/*
 * Delivers an ImageLoader$ImageFetcher's messages on this handler's thread and maps codes 256 to
 * 259 to the start, failure, end and progress methods of the optional
 * ImageLoader$ImageLoaderCallback.
 */
package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Used to traverse the progress of downloading Not intended to be called directly
 * 
 */
/* package */class ImageLoader$ImageHandler extends Handler {
    final ImageLoader loader;

    private ImageLoader$ImageLoaderCallback mCallback;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so the thread
     * calling loadImage must have one and receives every callback.
     */
    public ImageLoader$ImageHandler(ImageLoader loader, String url, ImageLoader$ImageLoaderCallback callback) {
        this.loader = loader;
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
        case 256: // loading started
            if (mCallback != null) {
                mCallback.onImageLoadingStarted(loader);
            }
            break;
        case 257: // loading failed
            if (mCallback != null) {
                // For this code the fetcher always supplies a non-null exception, either the
                // caught one or a generic one.
                mCallback.onImageLoadingFailed(loader, (Throwable) msg.obj);
            }
            break;
        case 258: // loading ended
            Bitmap bitmap = (Bitmap) msg.obj;
            if (mCallback != null) {
                mCallback.onImageLoadingEnded(loader, bitmap);
            }
            break;
        // Progress messages also reach Handler.handleMessage. With a null callback, all four codes
        // are dropped.
        case 259: // bytes received
            ImageLoader$ImageDowloadIndicator dIndicator = (ImageLoader$ImageDowloadIndicator) msg.obj;
            if (mCallback != null) {
                mCallback.onReceivingytes(dIndicator.totalBytes, dIndicator.totalDownloaded);
            }
            // falls through to the default handling
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
