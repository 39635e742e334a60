/*
 * Screen that shows one web page, with its header title and URL taken from intent extras. initView
 * uses mTitle and mLinkUrl, which initData fills, so initData must run first. initView sets up the
 * header, then configures the WebView, then loads the URL. An EmptyLayout shows the loading state
 * when each page starts and is hidden when it finishes. Pages can call showProdetail through the
 * JxMallApp bridge to open GoodsActivity.
 */
package com.privatia.mall.home.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.garnerex.base.BaseActivity;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.EmptyLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.goods.ui.GoodsActivity;

/**
 * 活动详情页面
 * 
 */
public class PromotionActivity extends BaseActivity {
	
    private static final String TAG = PromotionActivity.class.getSimpleName();
    /**
     * Callers put the title and URL under these extra keys; WebActivity uses the same two strings.
     */
    public static final String WEB_LINK_TITLE = "LinkTitle";
    public static final String WEB_LINK_URL = "LinkUrl";
	@Bind(R.id.view_promotion_web) WebView mWebView;
	@Bind(R.id.ll_promotion_empty) EmptyLayout mEmptyView;
	/**
	 * Set only in initData from the intent; it is null if the extra was not supplied.
	 */
	private String mLinkUrl;
    private String mTitle;
	@Bind(R.id.header_status_bar) View mHeaderStatusBar;
    @Bind(R.id.rl_common_header) RelativeLayout mRlHeader;
    @Bind(R.id.tv_common_header_title) TextView mTvHeaderTitle;
	
    @Override
	protected int getLayoutId() {
    	return R.layout.activity_promotioin;
	}

	@Override
	public void initData() {
        mTitle = getIntent().getStringExtra(WEB_LINK_TITLE);
		mLinkUrl = getIntent().getStringExtra(WEB_LINK_URL);
		TLog.d(TAG, "link url: " + mLinkUrl);
	}

	@Override
	public void initView() {
		initHeaderView();
		initWebView();
		// Loading comes after initWebView so that the clients and the JavaScript bridge are in
		// place before the first page starts.
		mWebView.loadUrl(mLinkUrl);
        mWebView.requestFocus();
	}

    private void initHeaderView() {
        // When TDevice.hasKitkat() is true, the status bar spacer takes the status bar's height
        // and the header color. Otherwise the spacer keeps the height set in its layout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHeaderStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mHeaderStatusBar.setLayoutParams(linearParams);
            mHeaderStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mRlHeader.setVisibility(View.VISIBLE);
        mRlHeader.setBackgroundResource(R.color.app_header_color);
        // The title is cleared first, so a null or empty extra leaves a blank header rather than
        // text from the layout.
        mTvHeaderTitle.setText("");
        if (!StringUtils.isEmpty(mTitle)) mTvHeaderTitle.setText(mTitle);
    }
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		// JavaScript must be on for pages to reach the JxMallApp bridge added below.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		// With a wide viewport and overview mode off, the page keeps its own width instead of
		// being zoomed out to fit; built-in zoom lets the user scale it.
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(false);
		// Pages reach WebAppInterface as window.JxMallApp, and only methods marked
		// @JavascriptInterface can be called from JavaScript.
		mWebView.addJavascriptInterface(new WebAppInterface(this), "JxMallApp");
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
	}

	private class WebAppInterface {
		Context context;

		WebAppInterface(Context context) {
			this.context = context;
		}

		/**
		 * 点击商品跳转
		 */
		@JavascriptInterface
		public void showProdetail(String type, String typeno) {
			// Only type "30" opens the goods screen. Any other type, including null, is ignored,
			// because the literal is the receiver of equals. typeno is passed on as "goodsId"
			// without checks.
			if ("30".equals(type)) {
				Bundle bundle = new Bundle();
				bundle.putString("goodsId", typeno);
				gotoActivityNotFinish(GoodsActivity.class, bundle);
			}
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads inside this same WebView, and returning true stops the default
			// handling. requestFocus is called again so the new page keeps focus.
			view.loadUrl(url);
			view.requestFocus();
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The no-data text is cleared on both page start and page finish, so only the loading
			// or hidden state ever shows.
			mEmptyView.setNoDataContent("");
			mEmptyView.setErrorType(EmptyLayout.HIDE_LAYOUT);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mEmptyView.setNoDataContent("");
			mEmptyView.setErrorType(EmptyLayout.NETWORK_LOADING);
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}
}
