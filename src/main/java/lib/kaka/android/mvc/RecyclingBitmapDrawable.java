package lib.kaka.android.mvc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that knows whether a memory cache still holds it (used before Honeycomb, where
 * bitmaps were recycled by hand). The bitmap is recycled once no cache holds it and it is no
 * longer drawn by a view.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int cacheRefCount;
	private boolean hasBeenCached;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public void setIsCached(boolean isCached) {
		synchronized (this) {
			if (isCached) {
				cacheRefCount++;
				hasBeenCached = true;
			} else {
				cacheRefCount--;
			}
		}
		checkState();
	}

	private synchronized void checkState() {
		Bitmap bitmap = getBitmap();
		if (cacheRefCount <= 0 && hasBeenCached && getCallback() == null && bitmap != null
				&& !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
