package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * A default implementation of the {@link ImageProcessor} interface that will be used by
 * the AsyncImageView class to automatically downscale the downloaded images that are 
 * too big and to avoid excessive memory usage.
 */
class AutoFitImageProcessor implements ImageProcessor {

	final AsyncImageView imageView; 
	
	AutoFitImageProcessor(AsyncImageView imageView) {
		this.imageView = imageView;
	}
	/**
	 * Processes the original bitmap and returns an adjusted one.
	 * @param src The original bitmap.
	 * @return The adjusted bitmap.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Bitmap processImage(Bitmap src) {
		int scaledWidth = 0;
		int scaledHeight = 0;

		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		ViewParent viewParent = imageView.getParent();

		if (viewParent instanceof View) {
			
			ViewGroup parentView = (ViewGroup)viewParent;
			
			// A width-filling view is scaled to the parent's inner width, keeping aspect, e.g.
			// parent 500 with padding 10+10 gives 480; a 1000x600 source becomes 480x288.
			if (layoutParams.width == ViewGroup.LayoutParams.FILL_PARENT) {
				
				// A source already narrower than the parent is returned untouched.
				if (src.getWidth() < parentView.getWidth())
					return src;

				scaledWidth = parentView.getWidth() - 
					parentView.getPaddingLeft() - parentView.getPaddingRight();

				float ratio = (float)scaledWidth / (float)src.getWidth();  
				scaledHeight = (int)(ratio * (float)src.getHeight());
				
			} else if (layoutParams.height == ViewGroup.LayoutParams.FILL_PARENT) {
				
				if (src.getHeight() < parentView.getHeight())
					return src;

				scaledHeight = parentView.getHeight() - 
					parentView.getPaddingTop() - parentView.getPaddingBottom();

				float ratio = (float)scaledHeight / (float)src.getHeight();  
				scaledWidth = (int)(ratio * (float)src.getWidth());
			} 
		}

		// Results are capped at the view's own size once it has been laid out.
		if (scaledWidth <= 0 && layoutParams != null)
			scaledWidth = layoutParams.width;
		else if (imageView.getWidth() > 0 && scaledWidth > imageView.getWidth())
			scaledWidth = imageView.getWidth();

		if (scaledHeight <= 0 && layoutParams != null)
			scaledHeight = layoutParams.height;
		else if (imageView.getHeight() > 0 && scaledHeight > imageView.getHeight())
			scaledHeight = imageView.getHeight();
		
		Bitmap resizedBitmap = src;
		// Scales only when both sizes are positive and the source exceeds one of them; otherwise the
		// source is returned as is.
		if (scaledWidth > 0 && scaledHeight > 0 && (src.getWidth() > scaledWidth || src.getHeight() > scaledHeight)) {
			ImageProcessor scaler = new ScaleImageProcessor(scaledWidth, scaledHeight,
					imageView.getScaleType());

			resizedBitmap = scaler.processImage(src);

			// The source is recycled, so callers must use only the returned bitmap.
			src.recycle();
		} 

		return resizedBitmap;
	}
}
