package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView.ScaleType;

/**
 * Draws the source into a new width x height bitmap the way an ImageView with the scale type
 * would: CENTER_CROP fills and crops, FIT_XY stretches, the others fit inside, centred.
 */
public class ScaleImageProcessor implements ImageProcessor {

	private final int width;
	private final int height;
	private final ScaleType scaleType;

	public ScaleImageProcessor(int width, int height, ScaleType scaleType) {
		this.width = width;
		this.height = height;
		this.scaleType = scaleType;
	}

	@Override
	public Bitmap processImage(Bitmap src) {
		RectF srcRect = new RectF(0, 0, src.getWidth(), src.getHeight());
		RectF dstRect = new RectF(0, 0, width, height);
		Matrix matrix = new Matrix();
		if (scaleType == ScaleType.FIT_XY) {
			matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
		} else if (scaleType == ScaleType.CENTER_CROP) {
			float scale = Math.max(width / srcRect.width(), height / srcRect.height());
			matrix.setScale(scale, scale);
			matrix.postTranslate((width - srcRect.width() * scale) / 2f, (height - srcRect.height() * scale) / 2f);
		} else {
			matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}
}
