package com.privatia.mall.modules.home.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Ends the processing indicator once the post's page has fully loaded.
 */
class WebChromeListener extends WebChromeClient {
	private final DiscoverDetailActivity activity;

	WebChromeListener(DiscoverDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100)
			activity.hideProcessingIndicator();
	}
}
