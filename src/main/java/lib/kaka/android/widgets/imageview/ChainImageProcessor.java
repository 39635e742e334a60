/*
 * Passes a bitmap through an ordered array of processors, each receiving the previous one's
 * output, and returns the last output.
 */
package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;

public class ChainImageProcessor implements ImageProcessor {

	ImageProcessor[] mProcessors;
	
	public ChainImageProcessor(ImageProcessor... processorChain) {
		mProcessors = processorChain;
	}

	@Override
	public Bitmap processImage(Bitmap src) {
		ImageProcessor[] processors = mProcessors;
		Bitmap bitmap = src;
		
		// An empty chain returns src unchanged.
		for (ImageProcessor processor : processors)
			bitmap = processor.processImage(bitmap);

		return bitmap;
	}
}
