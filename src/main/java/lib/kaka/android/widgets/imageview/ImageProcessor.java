package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;

/**
 * Turns a loaded bitmap into the one to display (scaled, cropped...).
 */
public interface ImageProcessor {

	Bitmap processImage(Bitmap src);
}
