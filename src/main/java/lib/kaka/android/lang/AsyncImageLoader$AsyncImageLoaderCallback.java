package lib.kaka.android.lang;

import android.graphics.Bitmap;

/**
 * Receives the loader's results; overriding exceptionCaught is optional, and imageLoaded must be
 * implemented.
 */
public abstract class AsyncImageLoader$AsyncImageLoaderCallback {
    public void exceptionCaught(Exception exception) {
    }

    abstract public void imageLoaded(int position, Bitmap bitmap);
}
