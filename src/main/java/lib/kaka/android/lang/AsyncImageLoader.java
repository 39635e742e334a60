/*
 * Starts one background image load per call, optionally cached in a folder, and sends the results
 * to the given callback.
 */
package lib.kaka.android.lang;

import java.io.File;

/**
 * 异步加载网络图片，并缓存到指定的文件夹<br>
 *
 * @deprecated
 */
@Deprecated
public class AsyncImageLoader {
    static final String TAG = AsyncImageLoader.class.getName();

    public static void asyncLoadImage(String imageUrl, int position, AsyncImageLoader$AsyncImageLoaderCallback callback, File cacheFolder) {
        AsyncImageLoader$LoadImageAsyncTask task = new AsyncImageLoader$LoadImageAsyncTask(position, callback, cacheFolder);
        task.execute(imageUrl);
    }

    /**
     * Passing a null cache folder downloads the image every time and writes nothing to disk.
     */
    public static void asyncLoadImage(String imageUrl, int position, AsyncImageLoader$AsyncImageLoaderCallback callback) {
        asyncLoadImage(imageUrl, position, callback, null);
    }
}
