package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

import lib.kaka.android.utils.AndroidUtils;
import com.garnerex.util.DigitalUtils;
import lib.kaka.android.lang.entity.Size;
import lib.kaka.android.log.LogUtils;
import lib.kaka.android.widgets.image.BitmapUtils;

/**
 * Fetch picture from the Internet, local cache or local storage task
 * 
 */
class ImageFetchTask implements Runnable {
	private String url;

	private CallbackHandler imageHandler;

	private ImageProcessor bitmapProcessor;

	private Options bitmapFactoryOptions;

	/**
	 * Content length from the server, -1 when the server does not send one; copied into every
	 * progress message.
	 */
	private int totalBytes;

	final ImageLoader loader;

	public ImageFetchTask(ImageLoader loader, String url,
			ImageLoader$ImageLoaderCallback callback, ImageProcessor bitmapProcessor,
			BitmapFactory.Options bitmapFactoryOptions) {
		this.loader = loader;
		this.url = url;
		// The handler is built on the thread that creates this task and binds to that thread's
		// Looper, so every callback runs there.
		imageHandler = new CallbackHandler(loader, url, callback);
		this.bitmapProcessor = bitmapProcessor;
		this.bitmapFactoryOptions = bitmapFactoryOptions;
	}

	private Bitmap loadBitmapFromLoadDisk(Options options) {
		Uri loaclUri = Uri.parse(url);
		File file = new File(loaclUri.getPath());
		// A missing file gives null rather than an exception, and run reports that as the generic
		// decoding failure.
		Bitmap bitmap = !file.exists() ? null : decodeFromFile(file, options);
		return bitmap;
	}

	private Bitmap decodeFromFile(File file, BitmapFactory.Options options) {
		String imagePath = file.getAbsolutePath();
		if (ImageLoader.maxImageSizeEnabled) {
			Size maxSize = loader.getMaxImgeSize();
			// The first pass reads only the image bounds into options, so calculateInSampleSize
			// can compare the real dimensions with the maximum size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			int targetWidth = maxSize.width;
			int targetHeight = maxSize.height;
			options.inSampleSize = BitmapUtils.calculateInSampleSize(
					options, targetWidth, targetHeight);
			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
		}
		// Without the reset above, this call would again return only bounds. When the size limit
		// is off, whatever sample size the options already hold is used.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		return bitmap;
	}

	private Bitmap loadBitmapFromRemote(Options bitmapFactoryOptions) {
		Bitmap bitmap = null;
		if (loader.cacheFolder != null) {
			// Cache files are named by the MD5 of the full URL, so download writes to the same
			// name this lookup reads.
			File file = new File(loader.cacheFolder, DigitalUtils.md5(url));
			if (file.exists()) {
				LogUtils.d(ImageLoader.TAG, "Load image from local cache.");
				bitmap = decodeFromFile(file, bitmapFactoryOptions);
			}
		}
		// A cache file that exists but fails to decode also leads to a fresh download, which
		// overwrites it.
		if (bitmap == null) {
			bitmap = download(bitmapFactoryOptions);
		}
		return bitmap;
	}

	/**
	 * Writes to the cache file or to memory. On any exception the partial file is deleted and the
	 * error is rethrown unchecked, so run reports the real cause.
	 */
	private Bitmap download(Options bitmapFactoryOptions) {
		LogUtils.d(ImageLoader.TAG, "Download image from internet.");
		File file = null;
		BufferedOutputStream bos = null;
		// keeps the downloaded bytes when there is no cache file to decode from
		ByteArrayOutputStream memoryCopy = null;
		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;
		Bitmap bitmap;
		try {
			AndroidUtils.disableConnectionReuseIfNecessary();
			if (loader.cacheFolder != null) {
				file = new File(loader.cacheFolder, DigitalUtils.md5(url));
				// Opening the stream creates or truncates the cache file before any network
				// traffic. A missing folder makes this throw, which lands in the catch below.
				bos = new BufferedOutputStream(new FileOutputStream(file));
			} else {
				memoryCopy = new ByteArrayOutputStream();
			}

			URL realUrl = new URL(url);
			urlConnection = (HttpURLConnection) realUrl.openConnection();
			urlConnection.setChunkedStreamingMode(131072);
			urlConnection.setUseCaches(false);
			urlConnection.setDoInput(true);
			if (loader.authenticator != null) {
				String userPassword = loader.authenticator.username + ":"
						+ loader.authenticator.password;
				// NO_WRAP keeps the encoded credentials on one line, because a line break would
				// split the header value.
				String encoding = Base64.encodeToString(userPassword.getBytes(),
						Base64.NO_WRAP);
				urlConnection.setRequestProperty("Authorization", "Basic "
						+ encoding);
			}
			urlConnection.connect();
			totalBytes = urlConnection.getContentLength();
			inputStream = new BufferedInputStream(urlConnection.getInputStream());
			byte[] readBuf = new byte[1024];
			int totalDownloaded = 0;
			int len = 0;
			// Each chunk of at most 1024 bytes posts one progress message. For example, a
			// 3000-byte body read in full chunks reports 1024, 2048 and 3000.
			while ((len = inputStream.read(readBuf)) > -1) {
				if (bos != null) {
					bos.write(readBuf, 0, len);
				} else {
					memoryCopy.write(readBuf, 0, len);
				}
				totalDownloaded += len;
				// message of download progress
				imageHandler.sendMessage(Message.obtain(imageHandler,
						259, new DownloadProgress(
								loader, totalBytes, totalDownloaded)));
			}
			if (bos != null) {
				// Closing flushes the buffered bytes to disk before decodeFromFile reopens the
				// file by its path.
				IOUtils.closeQuietly(bos);
			}

			if (loader.cacheFolder != null && loader.cacheFolder.exists()) {
				bitmap = decodeFromFile(file, bitmapFactoryOptions);
			} else {
				LogUtils.d(ImageLoader.TAG, "No image cache folder.");
				if (memoryCopy != null) {
					byte[] data = memoryCopy.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
							bitmapFactoryOptions);
				} else {
					bitmap = BitmapFactory.decodeStream(inputStream, null,
							bitmapFactoryOptions);
				}
			}

		} catch (Exception e) {
			// Deleting the partial file stops loadBitmapFromRemote from treating a cut-off
			// download as a cache hit later.
			if (file != null) {
				file.delete();
			}
			throw new RuntimeException(e);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (inputStream != null) {
				IOUtils.closeQuietly(inputStream);
			}
			if (bos != null) {
				IOUtils.closeQuietly(bos);
			}
		}
		return bitmap;

	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// message to start downloading
		Handler handler = imageHandler;
		// This message is sent first, so the callback sees the start before any progress, failure
		// or end message, all of which go through the same handler queue in order.
		handler.sendMessage(Message.obtain(handler,
				256));
		// Without caller options, the loader's shared defaultOptions object is used, and
		// decodeFromFile writes into it.
		BitmapFactory.Options options = bitmapFactoryOptions == null ? loader.defaultOptions
				: bitmapFactoryOptions;
		loader.optimizeBitmapFactoryOption(options);
		Exception ex = null;
		Bitmap bitmap = null;
		try {
			if (TextUtils.isEmpty(url)) {
				// The exception is thrown inside the try, so an empty URL is reported through the
				// failure message.
				throw new Exception("The given URL cannot be null or empty");
			}
			if (url.startsWith("file://")) {
				bitmap = loadBitmapFromLoadDisk(options);
			} else {
				bitmap = loadBitmapFromRemote(options);
			}
			if (bitmapProcessor != null && bitmap != null) {
				Bitmap processedBitmap = bitmapProcessor.processImage(bitmap);
				// A processor that returns null leaves the original bitmap in place.
				bitmap = processedBitmap == null ? bitmap : processedBitmap;
			}

		} catch (Exception e) {
			// Download errors reach this catch as the RuntimeException from download, with the
			// real cause inside it.
			LogUtils.d(ImageLoader.TAG, e.getMessage(), e);
			ex = e;
		}
		if (bitmap == null) {
			if (ex == null) {
				// A null bitmap with no exception covers a missing local file and data that could
				// not be decoded.
				ex = new Exception("Skia image decoding failed");
			}
			// message of failure
			handler.sendMessage(Message.obtain(handler,
					257, ex));

		} else {
			// successfully
			handler.sendMessage(Message.obtain(handler,
					258, bitmap));

		}

	}
}
