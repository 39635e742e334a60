package lib.kaka.android.lang;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.garnerex.util.DigitalUtils;
import lib.kaka.android.log.LogUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

/**
 * Loads one image for a list position in the background. It first tries a cache file named by the
 * MD5 of the URL. Otherwise it downloads the URL over HTTP: with a cache folder it writes the
 * bytes to that file and decodes from it, and without one it decodes straight from the stream.
 * Errors are logged and sent to the callback's exceptionCaught from the worker thread. The result,
 * null on failure, reaches imageLoaded on completion.
 */
class AsyncImageLoader$LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private HttpClient httpClient;
    private File cacheFolder;
    private int position;
    private AsyncImageLoader$AsyncImageLoaderCallback callback;

    public AsyncImageLoader$LoadImageAsyncTask(int position, AsyncImageLoader$AsyncImageLoaderCallback callback, File cacheFolder) {
        this.cacheFolder = cacheFolder;
        this.position = position;
        this.callback = callback;
        // Each task owns its own HTTP client, which is shut down once doInBackground finishes.
        this.httpClient = new DefaultHttpClient();
    }

    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        // Only the first parameter is read, and it is used as the image URL.
        String url = params[0];
        if (cacheFolder != null) {
            LogUtils.d(AsyncImageLoader.TAG, "Need to cache image.");
            try {
                // Hashing the URL gives each URL one fixed file name, so a later load of the same
                // URL finds this file.
                File cache = new File(cacheFolder, DigitalUtils.md5(url));
                if (cache.exists()) {
                    String path = cache.getAbsolutePath();
                    bitmap = BitmapFactory.decodeFile(path);
                    LogUtils.d(AsyncImageLoader.TAG, "Found cached image: " + path);
                }
            } catch (Exception e) {
                LogUtils.e(AsyncImageLoader.TAG, e.getMessage(), e);
                if (this.callback != null) {
                    this.callback.exceptionCaught(e);
                }
            }
        }
        // Also reached when the cache file exists but decodeFile returns null, so an undecodable
        // cache file is downloaded again and overwritten.
        if (bitmap == null) {
            LogUtils.d(AsyncImageLoader.TAG, "Download image from internet.");
            HttpGet httpGet = new HttpGet(url);
            InputStream in = null;
            try {
                HttpResponse response = httpClient.execute(httpGet);
                in = response.getEntity().getContent();
                // The copy consumes the whole stream, so the bitmap must be decoded from the
                // written file and not from the stream.
                if (cacheFolder != null) {
                    File cache = new File(cacheFolder, DigitalUtils.md5(url));
                    saveCahceFile(in, cache);
                    LogUtils.d(AsyncImageLoader.TAG, "Save downloaded image：" + cache.getAbsolutePath());
                    bitmap = BitmapFactory.decodeFile(cache.getAbsolutePath());
                } else {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                LogUtils.e(AsyncImageLoader.TAG, e.getMessage(), e);
                if (this.callback != null) {
                    this.callback.exceptionCaught(e);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        LogUtils.e(AsyncImageLoader.TAG, e.getMessage(), e);
                        if (this.callback != null) {
                            this.callback.exceptionCaught(e);
                        }
                    }
                }
            }
        }
        // Runs on every path, including a failed download, before the bitmap, possibly null, is
        // returned.
        httpClient.getConnectionManager().shutdown();
        return bitmap;
    }

    protected void onPostExecute(Bitmap result) {
        if (this.callback != null) {
            this.callback.imageLoaded(this.position, result);
        }
    }

    /**
     * Copies the stream into the file in 1024-byte chunks until read reports end of stream. The
     * output is closed even if reading or writing throws.
     */
    private static void saveCahceFile(InputStream in, File cahceFile) throws IOException {
        FileOutputStream out = new FileOutputStream(cahceFile);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
