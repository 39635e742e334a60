package lib.kaka.android.widgets.image;

import android.graphics.BitmapFactory;

/**
 * Decoding helpers.
 */
public class BitmapUtils {

	/**
	 * The largest power of two that keeps the decoded image at least reqWidth x reqHeight, from
	 * the bounds in options (outWidth, outHeight), e.g. 4000x3000 for 1000x700 gives 2.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
