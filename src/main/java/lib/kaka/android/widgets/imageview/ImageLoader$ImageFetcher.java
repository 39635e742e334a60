package lib.kaka.android.widgets.imageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
/* package */class ImageLoader$ImageFetcher implements Runnable {
    final ImageLoader loader;

    private String url;

    private ImageLoader$ImageHandler imageHandler;

    private ImageProcessor bitmapProcessor;

    private Options bitmapFactoryOptions;

    /**
     * Content length from the server, -1 when unknown; copied into every progress message.
     */
    private int totalBytes;

    /**
     * Written only by download and read by run once loading has finished.
     */
    private Exception downloadError;

    public ImageLoader$ImageFetcher(ImageLoader loader, String url, ImageLoader$ImageLoaderCallback callback,
            ImageProcessor bitmapProcessor, BitmapFactory.Options bitmapFactoryOptions) {
        this.loader = loader;
        this.url = url;
        // Built on the thread that calls loadImage, so the handler uses that thread's Looper and
        // every callback runs there.
        imageHandler = new ImageLoader$ImageHandler(loader, url, callback);
        this.bitmapProcessor = bitmapProcessor;
        this.bitmapFactoryOptions = bitmapFactoryOptions;
    }

    private Bitmap decodeFromFile(File file, BitmapFactory.Options options) {
        String imagePath = file.getAbsolutePath();
        if (ImageLoader.maxImageSizeEnabled) {
            Size maxSize = loader.getMaxImgeSize();
            options.inJustDecodeBounds = true;
            // In bounds mode this returns null and fills only options.outWidth and outHeight,
            // which calculateInSampleSize reads.
            decodeFile(imagePath, options);
            int targetWidth = maxSize.width;
            int targetHeight = maxSize.height;
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, targetWidth, targetHeight);
            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
        }
        // Without the reset above, this call would again return only bounds. With the size limit
        // off, whatever sample size the options already hold is used.
        Bitmap bitmap = decodeFile(imagePath, options);
        return bitmap;
    }

    /** BitmapFactory.decodeFile's answer (null for a missing file), read through a stream. */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            // When the FileInputStream constructor threw, in is still null here, and closeQuietly
            // ignores a null stream.
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // message to start downloading
        imageHandler.sendMessage(Message.obtain(imageHandler, 256));
        // Without caller options, the loader's shared defaultOptions object is used and changed by
        // decodeFromFile.
        BitmapFactory.Options options = bitmapFactoryOptions == null ? loader.defaultOptions
                : bitmapFactoryOptions;
        loader.optimizeBitmapFactoryOption(options);
        Exception ex = null;
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(url)) {
                // The exception is thrown inside the try, so an empty URL becomes a failure
                // message with this text.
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
            // download catches its own errors, so this catch sees errors from the disk and cache
            // paths and from the processor.
            LogUtils.d(ImageLoader.TAG, e.getMessage(), e);
            ex = e;
        }
        // After the start message, exactly one failure or success message follows. A null bitmap
        // without an exception covers missing files and undecodable data; download errors are
        // reported with the exception that download recorded.
        if (bitmap == null) {
            if (ex == null) {
                ex = downloadError != null ? downloadError : new Exception("Skia image decoding failed");
            }
            // message of failure
            imageHandler.sendMessage(Message.obtain(imageHandler, 257, ex));

        } else {
            // successfully
            imageHandler.sendMessage(Message.obtain(imageHandler, 258, bitmap));

        }

    }

    private Bitmap loadBitmapFromLoadDisk(Options options) {
        Uri loaclUri = Uri.parse(url);
        File file = new File(loaclUri.getPath());
        // A missing file gives null rather than an exception, which run reports as the generic
        // decoding failure.
        Bitmap bitmap = !file.exists() ? null : decodeFromFile(file, options);
        return bitmap;
    }

    private Bitmap loadBitmapFromRemote(Options bitmapFactoryOptions) {
        Bitmap bitmap = null;
        if (loader.cacheFolder != null) {
            // The name is the MD5 of the full URL, the same name download writes to.
            File file = new File(loader.cacheFolder, DigitalUtils.md5(url));
            if (file.exists()) {
                LogUtils.d(ImageLoader.TAG, "Load image from local cache.");
                bitmap = decodeFromFile(file, bitmapFactoryOptions);
            }
        }
        // A cache file that exists but fails to decode also triggers a fresh download, which
        // overwrites it.
        if (bitmap == null) {
            bitmap = download(bitmapFactoryOptions);
        }
        return bitmap;
    }

    private Bitmap download(Options bitmapFactoryOptions) {
        LogUtils.d(ImageLoader.TAG, "Download image from internet.");
        File file = null;
        BufferedOutputStream bos = null;
        // keeps the downloaded bytes when there is no cache file to decode from
        ByteArrayOutputStream memoryCopy = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            AndroidUtils.disableConnectionReuseIfNecessary();
            if (loader.cacheFolder != null) {
                file = new File(loader.cacheFolder, DigitalUtils.md5(url));
                // Opening the stream creates or truncates the cache file before any network
                // traffic. A missing folder makes this throw into the catch below.
                bos = new BufferedOutputStream(new FileOutputStream(file));
            } else {
                memoryCopy = new ByteArrayOutputStream();
            }

            URL realUrl = new URL(url);
            urlConnection = (HttpURLConnection) realUrl.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            if (loader.authenticator != null) {
                String userPassword = loader.authenticator.username + ":" + loader.authenticator.password;
                // NO_WRAP keeps the credentials on one line, because a line break would split the
                // header value.
                String encoding = Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);
                urlConnection.setRequestProperty("Authorization", "Basic " + encoding);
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
                imageHandler.sendMessage(Message.obtain(imageHandler, 259, new ImageLoader$ImageDowloadIndicator(
                        loader, totalBytes, totalDownloaded)));
            }
            if (bos != null) {
                // Closing flushes the buffered bytes to disk before decodeFromFile reopens the
                // file by its path.
                IOUtils.closeQuietly(bos);
            }

            if (loader.cacheFolder != null && loader.cacheFolder.exists()) {
                // Returning inside the try still runs the finally, so the connection is
                // disconnected only after decoding finishes.
                return decodeFromFile(file, bitmapFactoryOptions);
            } else {
                LogUtils.d(ImageLoader.TAG, "No image cache folder.");
                if (memoryCopy != null) {
                    byte[] data = memoryCopy.toByteArray();
                    // The whole body is decoded from the in-memory copy, because there is no file
                    // to reopen.
                    return BitmapFactory.decodeByteArray(data, 0, data.length, bitmapFactoryOptions);
                }
                return BitmapFactory.decodeStream(inputStream, null, bitmapFactoryOptions);
            }
        } catch (Exception e) {
            LogUtils.d(ImageLoader.TAG, e.getMessage(), e);
            // Recording the error instead of throwing lets loadBitmapFromRemote return null as
            // usual; run then reports this exception.
            downloadError = e;
            if (file != null) {
                // Removing the partial file stops a cut-off download from being read as a cache
                // hit later.
                file.delete();
            }
            return null;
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
    }
}
