package com.privatia.mall.modules.home.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the post's links inside its web view, with the processing indicator while a page loads.
 */
class WebViewListener extends WebViewClient {
	private final DiscoverDetailActivity activity;

	WebViewListener(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showProcessingIndicator();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideProcessingIndicator();
	}
}
