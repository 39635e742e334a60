package lib.kaka.android.mvc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

import lib.kaka.android.utils.VersionUtils;

/**
 * Raw-typed LruCache with the same sizing and removal rules as SoftReferenceImageCache's own
 * cache. Putting anything other than String keys and BitmapDrawable values fails with
 * ClassCastException in these overrides.
 */
class BitmapLruCache extends LruCache {
	final SoftReferenceImageCache cache;

	BitmapLruCache(SoftReferenceImageCache cache, int size) {
		super(size);
		this.cache = cache;
	}

	protected int measureEntry(String key, BitmapDrawable value) {
		// Size is in KB with a floor of 1, matching a max size given in KB.
		final int bitmapSize = SoftReferenceImageCache.getBitmapSize(value) / 1024;
		return bitmapSize == 0 ? 1 : bitmapSize;
	}

	protected void handleEntryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
		if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
			// The removed entry is a recycling drawable, so notify it
			// that it has been removed from the memory cache
			((RecyclingBitmapDrawable) oldValue).setIsCached(false);
		} else if (VersionUtils.hasHoneycomb()) {
			// The removed entry is a standard BitmapDrawable

			// We're running on Honeycomb or later, so add the bitmap
			// to a SoftReference set
			cache.mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
		}
	}

	// Untyped overrides delegate to the typed implementations above
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		handleEntryRemoved(evicted, (String) key, (BitmapDrawable) oldValue, (BitmapDrawable) newValue);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return measureEntry((String) key, (BitmapDrawable) value);
	}
}
