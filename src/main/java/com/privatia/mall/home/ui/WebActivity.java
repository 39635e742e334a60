/*
 * Shows one web page in an AdvancedWebView, with the header title and URL taken from intent
 * extras. The activity also serves as the view's Listener for page start, finish and error.
 * initData must fill mTitle and mLinkUrl before initView builds the header and loads the page. The
 * header first shows the extra's title, and a non-empty page title replaces it when one arrives.
 * The back key and header back button step back through the web history before leaving, and
 * activity lifecycle calls are passed on to the view.
 */
package com.privatia.mall.home.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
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

import im.delight.android.webview.AdvancedWebView;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity implements AdvancedWebView.Listener {

	private static final String TAG = WebActivity.class.getSimpleName();

	public static final String WEB_LINK_TITLE = "LinkTitle";
	public static final String WEB_LINK_URL = "LinkUrl";
	@Bind(R.id.view_web_advance)
	AdvancedWebView mWebView;
	@Bind(R.id.ll_web_empty)
	EmptyLayout mEmptyView;
	@Bind(R.id.header_status_bar)
	View mHeaderStatusBar;
	@Bind(R.id.rl_common_header)
	RelativeLayout mRlHeader;
	@Bind(R.id.tv_common_header_title)
	TextView mTvHeaderTitle;

	private String mTitle;
	private String mLinkUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web;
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
	}

	@Override
	public void onTopLeftClick(View v) {
		onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops default handling, so only onBackPressed decides between going back
		// in the web history and leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initHeaderView() {
		if (TDevice.hasKitkat()) {
			SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHeaderStatusBar.getLayoutParams();
			linearParams.height = config.getStatusBarHeight();
			mHeaderStatusBar.setLayoutParams(linearParams);
			mHeaderStatusBar.setBackgroundResource(R.color.app_header_color);
		}
		mRlHeader.setVisibility(View.VISIBLE);
		mRlHeader.setBackgroundResource(R.color.app_header_color);
		mTvHeaderTitle.setText("");
		// With no title extra the header stays blank until onReceivedTitle supplies a non-empty
		// page title.
		if (!StringUtils.isEmpty(mTitle)) {
			mTvHeaderTitle.setText(mTitle);
		}
	}

	private void initWebView() {
		// 获取默认UA，追加 MicroMessenger 标识
		String userAgent = mWebView.getSettings().getUserAgentString() + "/MicroMessenger";
		mWebView.getSettings().setUserAgentString(userAgent);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setWebChromeClient(mWebChromeClient);
		// Registers this activity as the Listener whose onPageStarted, onPageFinished and
		// onPageError below receive this view's page events.
		mWebView.setListener(this, this);
		// When the URL extra is missing or empty, nothing is loaded.
		if (!StringUtils.isEmpty(mLinkUrl)) {
			mWebView.loadUrl(mLinkUrl, true);
		}
	}

	/**
	 * 前置H5页面加载信息
	 */
	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// An empty page title is ignored, so the header keeps its previous text.
			if (!StringUtils.isEmpty(title)) {
				mTvHeaderTitle.setText(title);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The result is passed on so the web view can handle activity requests it started. The
		// null check covers calls that arrive while the field is unset.
		if (mWebView != null) {
			mWebView.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onPause() {
		// The view is paused and destroyed before the activity's own teardown, the reverse of
		// onResume, where super runs first.
		if (mWebView != null) {
			mWebView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The activity's default back handling runs only when the page has no earlier history
		// entry.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
		if (mWebView != null) {
			// Each listener callback changes the empty layout only while that layout is visible.
			if (mEmptyView.getVisibility() == View.VISIBLE) {
				mEmptyView.setErrorType(EmptyLayout.NETWORK_LOADING);
			}
		}
	}

	@Override
	public void onPageFinished(String url) {
		if (mWebView != null) {
			if (mEmptyView.getVisibility() == View.VISIBLE) {
				mEmptyView.setErrorType(EmptyLayout.HIDE_LAYOUT);
				mWebView.setVisibility(View.VISIBLE);
			}

			String imageResize = "function ResizeImages() {";
			imageResize += "var myimg;";
			// For example, on a screen 360 dp wide, maxW is 344. A 688 by 400 image then becomes
			// 344 wide and 344 / (688 / 400) = 200 high.
			float maxW = TDevice.pixelsToDp(TDevice.getScreenWidth()) - 16;
			imageResize += String.format("var maxwidth=%f;", maxW);
			imageResize += "for(i=0;i <document.images.length;i++){";
			imageResize += "myimg = document.images[i];";
			// The height is set first, so the aspect ratio is read from the original width and
			// height before width is changed.
			imageResize += "myimg.height = maxwidth / (myimg.width/myimg.height);";
			imageResize += "myimg.width = maxwidth;";
			imageResize += "}";
			imageResize += "}";
			// Runs the function as a javascript: URL after every page finish, so all images in
			// each loaded page are resized.
			mWebView.loadUrl("javascript:(" + imageResize + ")()");
		}
	}

	@Override
	public void onPageError(int errorCode, String description, String failingUrl) {
		if (mWebView != null) {
			if (mEmptyView.getVisibility() == View.VISIBLE) {
				// A failed load shows the network error state and hides the web view. A later
				// finish while the layout is visible shows the web view again.
				mEmptyView.setErrorType(EmptyLayout.NETWORK_ERROR);
				mWebView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

	}

	@Override
	public void onExternalPageRequest(String url) {

	}
}
