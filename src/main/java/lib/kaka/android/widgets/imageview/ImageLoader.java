/*
 * Holds per-loader settings and hands each loadImage call to a shared executor as an
 * ImageLoader$ImageFetcher. While a fetcher runs, it reads this loader's cache folder,
 * authenticator, default decode options and maximum image size, so a setter affects any fetch that
 * reads the value afterwards. The screen size and the executor are static: the first constructor
 * call sets them up, and every instance then shares them.
 */
package lib.kaka.android.widgets.imageview;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.lang.entity.Size;
import lib.kaka.android.mvc.ApplicationManager;
import lib.kaka.android.rpc.Authenticator;

/**
 * Loads images from local files, a local cache folder or the network on a shared executor and reports the
 * progress through an {@link ImageLoader$ImageLoaderCallback}.
 */
public class ImageLoader {
    static final String TAG = ImageLoader.class.getSimpleName();

    private static final int BUFFERED_SIZE = 131072;

    private static final int CORE_POOL_SIZE = 5;

    /**
     * The static attribute is for all instances
     */
    public static boolean maxImageSizeEnabled = true;

    private static final int ON_START = 0x100;

    private static final int ON_FAIL = 0x101;

    private static final int ON_END = 0x102;

    private static final int ON_RECEIVING = 0x103;

    /**
     * Assigned by the first constructor only; later instances reuse it even when their context's
     * application is different.
     */
    private static ExecutorService executorService;

    /**
     * This is the screen size scaled by 1.2 and serves as the default maximum decode size for
     * every loader.
     */
    private static Size screenSize;

    Authenticator authenticator;

    File cacheFolder;

    BitmapFactory.Options defaultOptions;

    private Size maxImageSize;

    public ImageLoader(Context context, File cacheFolder) {
        if (screenSize == null) {
            Size screenSize = AndroidUtils.getScreenSize(context);
            final float scale = 1.2f;
            // For example, a 1080x1920 screen gives 1296x2304 after the int casts truncate.
            float w = screenSize.width * scale;
            float h = screenSize.height * scale;
            ImageLoader.screenSize = new Size((int) w, (int) h);
        }
        if (executorService == null) {

            Context appContext = context.getApplicationContext();
            if (appContext instanceof ApplicationManager) {
                executorService = ((ApplicationManager) appContext).getExecutor();
            } else {
                // Without an ApplicationManager, a fixed pool of CORE_POOL_SIZE threads runs all
                // fetches.
                executorService = Executors.newFixedThreadPool(CORE_POOL_SIZE);
            }
        }
        this.cacheFolder = cacheFolder;
        if (defaultOptions == null) {
            // A new instance has no options yet, so each loader gets its own Options object,
            // shared by every fetch that passes none.
            defaultOptions = new BitmapFactory.Options();
        }
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void setMaxImageSize(Size maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    final Size getMaxImgeSize() {
        // The limit falls back to the static screen size until setMaxImageSize gives a value, and
        // setMaxImageSize(null) restores the fallback.
        if (maxImageSize == null) {
            maxImageSize = screenSize;
        }
        return maxImageSize;
    }

    final void optimizeBitmapFactoryOption(BitmapFactory.Options options) {

        // The flag is set only on API level 10 and above.
        if (Build.VERSION.SDK_INT >= 10) {
            options.inPreferQualityOverSpeed = true;
        }

    }

    public Future<?> loadImage(String url, ImageLoader$ImageLoaderCallback callback) {
        return loadImage(url, callback, null);
    }

    public Future<?> loadImage(String url, ImageLoader$ImageLoaderCallback callback,
            final ImageProcessor bitmapProcessor) {

        return loadImage(url, callback, bitmapProcessor, null);

    }

    public Future<?> loadImage(String url, ImageLoader$ImageLoaderCallback callback,
            final ImageProcessor bitmapProcessor, BitmapFactory.Options bitmapFactoryOptions) {
        // The fetcher builds its handler here, on the caller's thread, so the callbacks run on
        // that thread.
        ImageLoader$ImageFetcher imageFetcher = new ImageLoader$ImageFetcher(this, url, callback, bitmapProcessor,
                bitmapFactoryOptions);
        // The returned Future lets the caller cancel a fetch that has not finished.
        return executorService.submit(imageFetcher);
    }

    private static void saveCahceFile(InputStream inputStream, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buf)) > 0) {
                fos.write(buf, 0, len);
            }
        } finally {
            fos.close();
        }
    }

}
