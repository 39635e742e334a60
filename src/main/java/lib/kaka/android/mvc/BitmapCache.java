/*
 * Contract for a cache of BitmapDrawable objects keyed by URL, with put, get and flush.
 */
package lib.kaka.android.mvc;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapCache {

	public BitmapDrawable get(String url);
	
	public void put(String url, BitmapDrawable bitmap);
	
	public void flush();
	
}
