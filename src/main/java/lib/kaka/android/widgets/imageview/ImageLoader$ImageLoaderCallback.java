package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;

/**
 * Called on the loader caller's Looper thread in this order: started, zero or more progress calls,
 * then exactly one failed or ended call.
 */
public abstract class ImageLoader$ImageLoaderCallback {

    /**
     * 
     * @param totalBytes
     *            total bytes of the network resource
     * @param receivedBytes
     *            the progressive downloaded bytes if the given url indicates a network resource
     */
    public void onReceivingytes(int totalBytes, int receivedBytes) {

    }

    /**
     * 
     * @param loader
     *            the object who called "loadImage(String, ImageLoader$ImageLoaderCallback)"
     */
    public abstract void onImageLoadingStarted(ImageLoader loader);

    /**
     * ex is never null.
     */
    public abstract void onImageLoadingFailed(ImageLoader loader, Throwable ex);

    public abstract void onImageLoadingEnded(ImageLoader loader, Bitmap bitmap);

}
