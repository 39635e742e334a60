package lib.kaka.android.mvc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.HashSet;

import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.utils.VersionUtils;

public class SoftReferenceImageCache implements ApplicationManager.OnLowMemoryListener, BitmapCache {

	/**
	 * Units are kilobytes because sizeOf returns KB: 1024 * 5 = 5120 KB.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5; // 5MB
	private LruCache<String, BitmapDrawable> mMemoryCache;
	HashSet<SoftReference<Bitmap>> mReusableBitmaps;

	public SoftReferenceImageCache(ApplicationManager appManager) {
		appManager.registerOnLowMemoryListener(this);
		// Stays null before Honeycomb. Every add is guarded by the same version check.
		if (VersionUtils.hasHoneycomb())
			mReusableBitmaps = new HashSet<SoftReference<Bitmap>>();

		mMemoryCache = new LruCache<String, BitmapDrawable>(DEFAULT_MEM_CACHE_SIZE) {
			/**
			 * Notify the removed entry that it is no longer being cached
			 */
			@Override
			protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
				if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
					// The removed entry is a recycling drawable, so notify it
					// that it has been removed from the memory cache
					((RecyclingBitmapDrawable) oldValue).setIsCached(false);
				} else if (VersionUtils.hasHoneycomb()) {
					// The removed entry is a standard BitmapDrawable

					// We're running on Honeycomb or later, so add the bitmap
					// to a SoftReference set
					mReusableBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
				}
			}

			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Rounds down to KB with a floor of 1, so tiny bitmaps still count. For example,
				// 40,000 bytes gives 39 and 500 bytes gives 1.
				final int bitmapSize = getBitmapSize(value) / 1024;
				return bitmapSize == 0 ? 1 : bitmapSize;
			}
		};
	}

	public static int getBitmapSize(BitmapDrawable value) {
		return AndroidUtils.getBitmapSize(value.getBitmap());
	}

	@Override
	public BitmapDrawable get(String url) {
		return mMemoryCache.get(url);
	}

	@Override
	public void put(String url, BitmapDrawable drawable) {
		// LruCache rejects null keys and values, so bad input is ignored here.
		if (StringUtils.isEmpty(url) || drawable == null) {
			return;
		}



		// Add to memory cache
		if (RecyclingBitmapDrawable.class.isInstance(drawable)) {
			// The added entry is a recycling drawable, so notify it
			// that it has been added into the memory cache
			((RecyclingBitmapDrawable) drawable).setIsCached(true);
		}
		// The cached flag is set before put, because put may trim and evict this very entry, which
		// clears the flag again.
		mMemoryCache.put(url, drawable);

	}

	@Override
	public void flush() {

		// Each entry goes through entryRemoved, so recycling drawables are marked uncached and
		// other bitmaps join the reusable set.
		mMemoryCache.evictAll();
	}

	@Override
	public void onLowMemoryReceived() {
		flush();
	}

}
