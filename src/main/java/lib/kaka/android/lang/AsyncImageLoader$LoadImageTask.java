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
 * Background task with the same cache-then-download steps as AsyncImageLoader$LoadImageAsyncTask.
 * A URL maps to a cache file named by its MD5 digest, and a hit is decoded directly. A miss, or a
 * hit that fails to decode, is fetched over HTTP and then either saved and decoded from disk or
 * decoded from the stream. Failures are logged and passed to exceptionCaught while still in the
 * background. The final bitmap, or null, is delivered to imageLoaded together with the position.
 */
class AsyncImageLoader$LoadImageTask extends AsyncTask<String, Void, Bitmap> {
    private HttpClient httpClient;
    private File cacheFolder;
    private int position;
    private AsyncImageLoader$AsyncImageLoaderCallback callback;

    public AsyncImageLoader$LoadImageTask(int position, AsyncImageLoader$AsyncImageLoaderCallback callback, File cacheFolder) {
        this.cacheFolder = cacheFolder;
        this.position = position;
        this.callback = callback;
        // Each task gets a fresh client; its connection manager is shut down at the end of
        // doInBackground.
        this.httpClient = new DefaultHttpClient();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        String url = params[0];
        // A null cache folder turns off both the cache lookup and the save after download.
        if (cacheFolder != null) {
            LogUtils.d(AsyncImageLoader.TAG, "Need to cache image.");
            try {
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
        // Null here means there is no cache folder, no cache file, or a cache file that failed to
        // decode or to be read.
        if (bitmap == null) {
            LogUtils.d(AsyncImageLoader.TAG, "Download image from internet.");
            HttpGet httpGet = new HttpGet(url);
            InputStream in = null;
            try {
                HttpResponse response = httpClient.execute(httpGet);
                in = response.getEntity().getContent();
                // Saving first and then decoding from the file is needed because the copy reads
                // the stream to its end.
                if (cacheFolder != null) {
                    File cache = new File(cacheFolder, DigitalUtils.md5(url));
                    saveCacheFile(in, cache);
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
                // Closing errors are reported the same way as download errors, so exceptionCaught
                // may be called more than once for one load.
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
        httpClient.getConnectionManager().shutdown();
        return bitmap;
    }

    /**
     * Runs after doInBackground on AsyncTask's result thread; the position lets the caller match
     * the bitmap to the request it made.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        if (this.callback != null) {
            this.callback.imageLoaded(this.position, result);
        }
    }

    /**
     * A plain buffered copy. It closes only the output; the caller still closes the input stream.
     */
    private static void saveCacheFile(InputStream in, File cahceFile) throws IOException {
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
