package lib.kaka.android.widgets.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import lib.kaka.android.log.LogUtils;
import lib.kaka.android.mvc.ApplicationManager;
import lib.kaka.android.mvc.BitmapCache;
import lib.kaka.android.mvc.RecyclingBitmapDrawable;
import lib.kaka.android.rpc.Authenticator;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.utils.VersionUtils;

/**
 * An extension of ImageView to help loading and displaying remote images.
 */
public class AsyncImageView extends ImageView implements View.OnClickListener,
        ImageRequest.ImageRequestCallback {
    public static final String LOG_TAG = AsyncImageView.class.getSimpleName();

    /** The memory cache for images, obtained from the application. **/
    private BitmapCache imageCache;

    /** The caching folder used for the current request; **/
    private File cacheFolder;

    /** The URL of the image being displayed by this view. */
    private String mUrl;

    /** The request that is currently being fulfilled. */
    private ImageRequest mRequest;

    /** The default bitmap/drawable/resource. */
    private Bitmap mDefaultBitmap;
    private Drawable mDefaultDrawable;
    private int mDefaultResId;
    private int mImageSource;

    private int loadingImageResource;
    private int pendingImageResource;
    private int brokenImageResource;

    private ImageProcessor mImageProcessor;
    private BitmapFactory.Options bitmapFactoryOption;

    private boolean paused;

    private OnImageViewLoadListener mOnImageViewLoadListener;

    /** Authenticator required to access the image. */
    private Authenticator authenticator;

    /** True if this view is set to auto-download the image at the specified URL. */
    private boolean autoDownload = true;

    /** True if there is an available network connection at the moment. */
    private boolean hasAvailableNetworking = true;

    /**
     * Which default image setDefaultImage shows; UNKNOWN means none was set, so the view is
     * cleared.
     */
    private static final int IMAGE_SOURCE_UNKNOWN = -1;
    private static final int IMAGE_SOURCE_RESOURCE = 0;
    private static final int IMAGE_SOURCE_DRAWABLE = 1;
    private static final int IMAGE_SOURCE_BITMAP = 2;

    /** The template for the cache folder where the remote images will be saved on the local storage. */
    private static final String pathTemplate = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/%s/cache/images/";

    /** The cache key for the current image. */
    private String cacheKey;

    /** The default folder for cache files. */
    private File defaultCacheFolder;

    /**
     * Used only when no processor was set by the time a download starts.
     */
    private ImageProcessor autoFitImageProcessor = new AutoFitImageProcessor(
            this);

    public AsyncImageView(Context context) {
        this(context, null);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initializeDefaultValues();
    }

    private void initializeDefaultValues() {
        mImageSource = IMAGE_SOURCE_UNKNOWN;
        paused = false;

        // One folder per package under external storage, e.g. package "com.example.app" gives
        // .../Android/data/com.example.app/cache/images/.
        defaultCacheFolder = new File(String.format(pathTemplate, getContext()
                .getPackageName()));
        if (!defaultCacheFolder.exists())
            defaultCacheFolder.mkdirs();

        // Later calls to setScaleType override this default.
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    /**
     * Checks if this view is currently loading an image; That is, if a
     * download request of a image has been sent but not satisfied yet.
     */
    public boolean isLoading() {
        // Stays true while the load listener's onLoadingEnded runs, because the request is cleared
        // after it.
        return mRequest != null;
    }

    /**
     * Checks if this view has been successfully loaded with an image (i.e.
     * there is no download request and the image is displayed).
     */
    public boolean isLoaded() {
        return mRequest == null && getDrawable() != null;
    }

    /**
     * Resuming reloads the current URL; pausing does not cancel a request already in flight.
     */
    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;

            if (!this.paused)
                reload();
        }
    }

    /**
     * Sets the density of the bitmap to be decoded; it is scaled to the
     * display density.
     */
    public void setInDensity(int density) {
        // Options are created once and kept, so options given to setOptions keep their other
        // fields and only inDensity changes.
        if (bitmapFactoryOption == null) {
            bitmapFactoryOption = new BitmapFactory.Options();
            bitmapFactoryOption.inDither = true;
            bitmapFactoryOption.inScaled = true;
            bitmapFactoryOption.inTargetDensity = getContext().getResources()
                    .getDisplayMetrics().densityDpi;

            // inPreferQualityOverSpeed exists only from API level 10.
            if (Build.VERSION.SDK_INT >= 10)
                bitmapFactoryOption.inPreferQualityOverSpeed = true;
        }

        // With inScaled set, a 100px-wide image decoded at density 160 on a 320 dpi display comes
        // out 200px wide.
        bitmapFactoryOption.inDensity = density;
    }

    public void setOptions(BitmapFactory.Options options) {
        this.bitmapFactoryOption = options;
    }

    public void setOnImageViewLoadListener(OnImageViewLoadListener l) {
        mOnImageViewLoadListener = l;
    }

    /**
     * Sets the image bitmap as a drawable to be used whenever no image could be
     * obtained.
     */
    public void setDefaultImageBitmap(Bitmap bitmap) {
        // Each default setter switches the source kind; the new image shows at once only if the
        // view is empty.
        mImageSource = IMAGE_SOURCE_BITMAP;
        mDefaultBitmap = bitmap;
        setDefaultImage();
    }

    /**
     * Sets the image drawable to be used whenever no image could be obtained.
     */
    public void setDefaultImageDrawable(Drawable drawable) {
        mImageSource = IMAGE_SOURCE_DRAWABLE;
        mDefaultDrawable = drawable;
        setDefaultImage();
    }

    /**
     * Sets the image resource to be used whenever no image could be obtained.
     */
    public void setDefaultImageResource(int resourceId) {
        mImageSource = IMAGE_SOURCE_RESOURCE;
        mDefaultResId = resourceId;
        setDefaultImage();
    }

    /**
     * If there is an available network connection at the moment.
     */
    public void setHasAvailableNetworking(boolean hasNetworking) {
        this.hasAvailableNetworking = hasNetworking;
    }

    /**
     * Checks if this image view will automatically download the image at the
     * URL provided. If the view is not set to auto-download, the user will be
     * prompted to do so.
     */
    public boolean isAutoDownload() {
        return autoDownload;
    }

    /**
     * Set whatever or not this image view will automatically download the image
     * at the URL provided. If the view is not set to auto-download, the user
     * will be prompted to do so.
     */
    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /** Sets the resource id of the image to prompt the user for download. */
    public void setPendingImageResource(int resourceId) {
        pendingImageResource = resourceId;
    }

    /**
     * Sets the resource id of the image to be displayed while waiting for
     * download.
     */
    public void setLoadingImageResource(int resourceId) {
        loadingImageResource = resourceId;
    }

    /**
     * A zero resource id leaves the current image in place.
     */
    private void setLoadingIndicator() {
        if (loadingImageResource != 0)
            setImageResource(loadingImageResource);
    }

    /**
     * Sets the resource id of the image to be displayed if the download
     * request could not be fulfilled.
     */
    public void setBrokenImageResource(int resourceId) {
        brokenImageResource = resourceId;
    }

    /** Sets a image processor to process downloaded image before it's displayed to user. */
    public void setImageProcessor(ImageProcessor processor) {
        mImageProcessor = processor;
    }

    /**
     * Does nothing while a drawable is displayed, so a loaded or broken image is never replaced by
     * the default.
     */
    private void setDefaultImage() {
        if (getDrawable() == null) {
            switch (mImageSource) {
            case IMAGE_SOURCE_RESOURCE:
                setImageResource(mDefaultResId);
                break;
            case IMAGE_SOURCE_DRAWABLE:
                setImageDrawable(mDefaultDrawable);
                break;
            case IMAGE_SOURCE_BITMAP:
                setImageBitmap(mDefaultBitmap);
                break;
            default:
                setImageDrawable(null);
                break;
            }
        }
    }

    /**
     * Retried on every call while null; if the application is not an ApplicationManager, memory
     * caching is skipped.
     */
    private BitmapCache getImageCache() {
        if (imageCache == null) {
            Context context = getContext().getApplicationContext();

            if (context instanceof ApplicationManager)
                imageCache = ((ApplicationManager) context)
                        .getCacheForBitmap();
        }

        return imageCache;
    }

    private BitmapDrawable getBitmapFromCache() {
        BitmapCache cache = getImageCache();

        return cache != null ? cache.get(cacheKey) : null;
    }

    private void cacheBitmap(BitmapDrawable bitmap) {
        BitmapCache cache = getImageCache();

        if (cache != null)
            cache.put(cacheKey, bitmap);
    }

    /**
     * Sets an authenticator to authenticate the user when accessing the given
     * URL.
     */
    public void setAuthenticator(Authenticator auth) {
        authenticator = auth;
    }

    /**
     * Loads the image at the given URL without saving it to a cache folder on
     * the local storage.
     */
    public void loadImageWithoutCache(String url) {
        loadImage(url, null);
    }

    /**
     * Loads the image at the given URL. If there is a cached image, it will be
     * used immediately; otherwise, the image will be downloaded to the cache
     * folder on the local storage.
     */
    public void loadImage(String url) {
        loadImage(url, defaultCacheFolder);
    }

    /**
     * Loads the image at the given URL. If the image is not available in the
     * cache memory or on the local storage, it will be downloaded to the cache
     * folder provided.
     */
    public void loadImage(String url, File cacheFolder) {
        loadImageWithMemoryKey(url, url, cacheFolder);
    }

    /**
     * Loads the image at the given URL using a memory cache key provided. If
     * there is a cached image, it will be used immediately; otherwise, the
     * image will be downloaded to the cache folder on the local storage.
     */
    public void loadImageWithMemoryKey(String url, String memCacheKey) {
        loadImageWithMemoryKey(url, memCacheKey, defaultCacheFolder);
    }

    /**
     * Loads the image at the given URL using a memory cache key provided.
     */
    public void loadImageWithMemoryKey(String url, String memCacheKey,
            File cacheFolder) {
        // Skips the call when the same URL is already displayed; a null URL or an empty view
        // always goes through.
        if (getDrawable() == null || url == null || !url.equals(mUrl)) {
            this.cacheFolder = cacheFolder;

            // Must run before the new URL is set, because reload does nothing while a request is
            // pending.
            stopLoading();

            mUrl = url;
            // An empty or null memory key falls back to the URL itself.
            cacheKey = StringUtils.isEmpty(memCacheKey) ? url : memCacheKey;

            if (!TextUtils.isEmpty(mUrl)) {
                if (!paused)
                    reload();
                else {
                    BitmapDrawable cache = getBitmapFromCache();

                    if (cache != null)
                        setImageDrawable(cache);
                    else
                        setDefaultImage();
                }
            } else
                setDefaultImage();
        }
    }

    /**
     * Loads the image at the given URL without using memory cache; the image
     * will only be loaded from the local storage or downloaded to the default
     * cache folder on the local storage.
     */
    public void loadImageWithoutMemoryCache(String url) {
        loadImageWithoutMemoryCache(url, defaultCacheFolder);
    }

    /**
     * Loads the image at the given URL without using memory cache; the image
     * will only be loaded from the local storage or downloaded to the cache
     * folder provided.
     */
    public void loadImageWithoutMemoryCache(String url, File cacheFolder) {
        // Same guard as loadImageWithMemoryKey; the URL itself is used as cacheKey.
        if (getDrawable() == null || url == null || !url.equals(mUrl)) {
            this.cacheFolder = cacheFolder;

            stopLoading();

            mUrl = url;
            cacheKey = url;

            if (!TextUtils.isEmpty(mUrl))
                reload(true);
            else
                setDefaultImage();
        }
    }

    /**
     * Issues a request to load the image at the URL currently associated to
     * this view.
     */
    public void reload() {
        reload(false);
    }

    /**
     * Issues a request to load the image at the URL currently associated to
     * this view.
     */
    public void reload(boolean skipCache) {
        // A no-op while a request is pending or no URL is set.
        if (mRequest == null && mUrl != null) {
            if (!skipCache) {
                BitmapDrawable cache = getBitmapFromCache();

                if (cache != null) {
                    setImageDrawable(cache);
                    return;
                }
            }

            // Without auto-download, the view shows the loading image when offline, otherwise the
            // pending image and waits for a click.
            if (autoDownload)
                loadImage();
            else if (!hasAvailableNetworking)
                setLoadingIndicator();
            else {
                if (pendingImageResource != 0)
                    setImageResource(pendingImageResource);

                // Replaces any click listener set on this view by callers.
                setOnClickListener(this);
            }
        }
    }

    /** Stops the image loading process. */
    public void stopLoading() {
        // Clearing mRequest here lets a new request start even if the cancel callback has not
        // arrived yet.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    /**
     * Starts loading the image when the user clicks the view.
     */
    @Override
    public void onClick(View v) {
        loadImage();
    }

    @SuppressWarnings("deprecation")
    private void loadImage() {
        LogUtils.d(LOG_TAG,
                "Cache miss. Starting to load the image at the given URL");

        if (loadingImageResource != 0)
            setLoadingIndicator();

        // The auto-fit processor is stored, so it stays in use until setImageProcessor replaces
        // it.
        if (mImageProcessor == null)
            mImageProcessor = autoFitImageProcessor;

        // A null cacheFolder, as passed by loadImageWithoutCache, keeps the image off local
        // storage.
        mRequest = new ImageRequest(mUrl, this, cacheFolder, mImageProcessor,
                bitmapFactoryOption);
        mRequest.setAuthenticator(authenticator);
        mRequest.load(getContext());
    }

    /* Notifies the beginning of the loading process. */
    @Override
    public void onImageRequestStarted(ImageRequest request) {
        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingStarted(this);
    }

    /* Displays the broken image in case of failure. */
    @Override
    public void onImageRequestFailed(ImageRequest request, Throwable cause) {
        // Cleared first so that isLoading is false and reload can retry.
        mRequest = null;

        if (brokenImageResource != 0)
            setImageResource(brokenImageResource);

        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingFailed(this, cause);
    }

    /* Displays the image downloaded and caches it in memory. */
    @Override
    public void onImageRequestEnded(ImageRequest request, Bitmap responseBitmap) {
        BitmapDrawable drawable;
        
        if (VersionUtils.hasHoneycomb())
            drawable = new BitmapDrawable(getResources(), responseBitmap);
        else
            drawable = new RecyclingBitmapDrawable(getResources(), responseBitmap);

        // The same drawable is displayed and stored in the memory cache under cacheKey.
        setImageDrawable(drawable);
        cacheBitmap(drawable);

        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingEnded(this, responseBitmap);

        mRequest = null;
    }

    /* Loads the default image in case of cancellation. */
    @Override
    public void onImageRequestCancelled(ImageRequest request) {
        // The default shows only if the view is empty; listeners get a failure with a null cause.
        mRequest = null;

        setDefaultImage();

        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onLoadingFailed(this, null);
    }

    @Override
    public void onReceivingytes(int totalBytes, int receivedBytes) {
        LogUtils.d(LOG_TAG, String.format(
                "Total bytes: %d,  received bytes: %d",
                Integer.valueOf(totalBytes), Integer.valueOf(receivedBytes)));

        if (mOnImageViewLoadListener != null)
            mOnImageViewLoadListener.onReceivingytes(totalBytes, receivedBytes);
    }

    /**
     * Handles the events that occur during the lifecycle of the request for a
     * image.
     */
    public static abstract class OnImageViewLoadListener {
        /** Called right before loading the image sources. **/
        public abstract void onLoadingStarted(AsyncImageView imageView);

        /** Called after the image was downloaded. **/
        public abstract void onLoadingEnded(AsyncImageView imageView, Bitmap image);

        /** Called when the image failed to download. **/
        public abstract void onLoadingFailed(AsyncImageView imageView, Throwable cause);

        /** Called to report download progress. **/
        public void onReceivingytes(int totalBytes, int receivedBytes) {
        }
    }
}
