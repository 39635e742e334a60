package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for AdvancedWebView (im.delight.android.webview, not served by Maven Central): a
 * WebView that reports its page events to one Listener: a page started, finished or failed, a
 * download offered, and a link of a scheme a WebView cannot show (tel:, mailto:, an app's own),
 * which it leaves to the Listener instead of loading.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    private Listener mListener;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mListener != null) {
                    mListener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) {
                    mListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (mListener != null && request.isForMainFrame()) {
                    mListener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return isExternal(request.getUrl());
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                    long contentLength) {
                if (mListener != null) {
                    String name = Uri.parse(url).getLastPathSegment();
                    mListener.onDownloadRequested(url, name, mimeType, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    /**
     * Sets the listener of the page events; the activity is the one the view lives in.
     */
    public void setListener(Activity activity, Listener listener) {
        mListener = listener;
    }

    /**
     * Loads the page; with preventCaching the page and what it loads come from the network only.
     */
    public void loadUrl(String url, boolean preventCaching) {
        if (preventCaching) {
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        loadUrl(url);
    }

    /**
     * Takes an activity result meant for the view. This stand-in starts no activity of its own
     * (no file chooser), so no result is its own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }

    private boolean isExternal(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        if (mListener != null) {
            mListener.onExternalPageRequest(uri.toString());
        }
        return true;
    }
}
