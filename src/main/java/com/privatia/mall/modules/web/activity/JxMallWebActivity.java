/*
 * Shows a web page in a WebView under a custom title bar with an optional share button.
 * readIntentExtras reads the title, URL and share fields from the launching intent and copies a
 * logo from assets to external storage as a fallback share image. initWebView then configures the
 * WebView, exposes WebAppInterface to page scripts and loads the URL. Page script can open native
 * detail screens through showProdetail or report a payment result through setPayResult, which
 * stores the result and closes the activity; finish then hands that result back to the caller.
 */
package com.privatia.mall.modules.web.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.coupon.activity.CouponInfoActivity;
import com.privatia.mall.modules.discount.activity.DiscountInfoActivity;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.kaka.android.utils.StringUtils;

/**
 * Web页面
 */
public class JxMallWebActivity extends BaseActivity {
	private WebView webView;
	private String title;
	private String webUrl;

	/**
	 * Stays false unless the intent sets WebShare, which keeps the share button hidden.
	 */
	private boolean showShare = false;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareImageUrl;
	private String shareImagePath;
	
	/**
	 * Written from the script bridge and read in finish; null or empty means no pay_result extra
	 * is attached.
	 */
	String payResult = null;//支付结果，由网页通过setPayResult回传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Must come before initWebView, because the title bar and loadUrl read the fields set
        // here.
        readIntentExtras();

        initWebView();
        setWebClients();
    }

	@Override
	public void finish() {
		// Both branches use RESULT_OK, so a caller can only tell a payment outcome apart by the
		// pay_result extra.
		if(StringUtils.isNotEmpty(payResult)){
			Intent intent = new Intent();
			intent.putExtra("pay_result", payResult);
			setResult(RESULT_OK,intent);
		}else{
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	public void onTopRightBtnClick(View view) {
		// Without a share URL from the intent, a fixed site address is used and kept in the field
		// for later taps.
		if (StringUtils.isEmpty(this.shareUrl)){
			this.shareUrl = "http://www.shop.example";
		}

		// The SDK is initialised on every tap, just before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_title));
		
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(this.shareTitle);
	

		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(this.shareUrl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(this.shareContent);

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(this.shareUrl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_title));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.shop.example");
		
		// An image URL from the intent takes priority; otherwise the logo copied by
		// copyLogoToStorage is shared from its local path.
		if(StringUtils.isNotEmpty(this.shareImageUrl)){
			oks.setImageUrl(this.shareImageUrl);
		}else{
			oks.setImagePath(this.shareImagePath);
		}

		oks.show(JxMallWebActivity.this);
	}

    /**
     * 读取页面跳转参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("WebTitle");
            webUrl = intent.getStringExtra("WebUrl");
            
            this.showShare = intent.getBooleanExtra("WebShare", false);
            this.shareTitle = intent.getStringExtra("WebShareTitle");
            this.shareContent = intent.getStringExtra("WebShareContent");
            this.shareUrl = intent.getStringExtra("WebShareUrl");
            this.shareImageUrl = intent.getStringExtra("WebShareImage");
        }
        
        //分享图片的本地路径，没有分享图片链接时使用
        this.shareImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/share_logo.png";
        // Runs on each onCreate on the main thread and overwrites any earlier copy at the same
        // path.
        copyLogoToStorage();
    }

    /**
     * 初始化WEB页
     */
    private void initWebView() {
        initTitleBar();

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS打开新窗口
        // LOAD_DEFAULT lets the WebView follow the normal cache rules of each response.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存方式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(true);//允许访问文件
        webView.getSettings().setBuiltInZoomControls(true);//显示缩放按钮
        webView.getSettings().setSupportZoom(true);// 支持缩放(与setBuiltInZoomControls一起使用)
        webView.getSettings().setUseWideViewPort(true);//支持viewport
        webView.getSettings().setLoadWithOverviewMode(false);//不以概览模式加载页面

        // Methods marked @JavascriptInterface on WebAppInterface become callable from page script
        // as JxMallApp.method(...); the activity serves both as owner and as Context.
        webView.addJavascriptInterface(new WebAppInterface(this, this), "JxMallApp");
        webView.loadUrl(webUrl);
        webView.requestFocus();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        findViewById(R.id.layout_titlebar_back).setVisibility(View.GONE);
        findViewById(R.id.layout_titlebar_left).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_titlebar_right).setVisibility(View.VISIBLE);

        TextView leftBtn = (TextView) findViewById(R.id.txt_titlebar_left);
        leftBtn.setText(R.string.common_title_left_btn);

        TextView titleBtn = (TextView) findViewById(R.id.txt_titlebar_middle);
        // Falls back to the app title when the WebTitle extra is missing or empty.
        if (StringUtils.isNotEmpty(title)) {
        	titleBtn.setText(title);
        } else {
        	titleBtn.setText(R.string.app_title);
        }

        findViewById(R.id.layout_titlebar_top_right).setVisibility(View.GONE);
        // Only shown when the intent set WebShare to true.
        if (this.showShare){
        	ImageButton imageButton =  (ImageButton) findViewById(R.id.img_titlebar_middle_btn);
        	imageButton.setVisibility(View.VISIBLE);
        	imageButton.setImageResource(R.drawable.ic_share_wx);
        }
    }

	/**
	 * 为WebView设置WebClient，以实现在应用内打开网页而不是调用其他浏览器(在WebView的shouldOverrideUrlLoading回调中)，
	 * 及实现打开对话框、响应超文本标签等的动作
	 */
    private void setWebClients() {
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new MyWebChromeClient(this));
    }
    
    static class MyWebViewClient extends WebViewClient {
    	final JxMallWebActivity activity;
    	MyWebViewClient(JxMallWebActivity activity){
    		this.activity = activity;
    	}
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation, link taps included, is loaded in this same WebView; returning true
            // marks the URL as handled here.
            view.loadUrl(url);
            view.requestFocus();
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The isFinishing check keeps the indicator untouched while the activity is closing,
            // for example after setPayResult ends it during a load.
            if (!activity.isFinishing())
                activity.hideProcessingIndicator();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!activity.isFinishing())
                activity.showProcessingIndicator();
        }
    }

    static class MyWebChromeClient extends WebChromeClient {
    	final JxMallWebActivity activity;
    	MyWebChromeClient(JxMallWebActivity activity){
    		this.activity = activity;
    	}
    	
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Passes alerts on to the default WebChromeClient handling.
            return super.onJsAlert(view, url, message, result);
        }
    }

    /**
     * JavaScript代码可以调用实现这个接口的本地代码，以做一些功能比如查看商品信息等
     */
    static class WebAppInterface {
        Context context;
        final JxMallWebActivity activity;

        WebAppInterface(JxMallWebActivity activity, Context context) {
        	this.activity = activity;
			this.context = context;
		}

        /**
         * 显示详情页面
         *
         * @param type 跳转类型（30商品，40团购，60商家，70优惠，80优惠券）
         * @param prodid 详情主键
         */
        @JavascriptInterface
        public void showProdetail(String type,String prodid) {
        	// type must be non-null. The codes map to screens as follows: 30 opens goods with
        	// proId, 80 a coupon with couponId, 60 a store with storeId and 70 a discount with
        	// discountId. Code 40 only shows a toast with the id, and any other code shows the
        	// unsupported-function toast.
        	if (type.equals("30")) {
                Intent intent = new Intent(this.context, GoodsInfoActivity.class);
                intent.putExtra("proId", prodid);
                activity.startActivity(intent);
        	} else if (type.equals("40")) {
        		activity.makeToast("团购: " + prodid);
            } else if (type.equals("80")) {
                Intent intent = new Intent(this.context, CouponInfoActivity.class);
                intent.putExtra("couponId", prodid);
                activity.startActivity(intent);
            } else if (type.equals("60")) {
                Intent intent = new Intent(this.context, StoreInfoActivity.class);
                intent.putExtra("storeId", prodid);
                activity.startActivity(intent);
            } else if (type.equals("70")) {
                Intent intent = new Intent(this.context, DiscountInfoActivity.class);
                intent.putExtra("discountId", prodid);
                activity.startActivity(intent);
            } else {
            	activity.makeToast(R.string.function_unsupport);
            }
        }
        
        @JavascriptInterface
        public void setPayResult(String result) {
            // Stored before finish so that the overridden finish finds it and adds it to the
            // result intent.
            activity.payResult = result;
        	//结束当前APP Web Activity
            activity.finish();
        }
    }
    
    /**
     * Copies the bundled logo asset to shareImagePath in 1 KB chunks; any IOException is printed
     * and otherwise ignored.
     */
    private void copyLogoToStorage(){
        InputStream in = null;
        OutputStream out = null;

        try {
            // Opening the output first creates or truncates the target file even if the asset then
            // fails to open.
            out = new FileOutputStream(shareImagePath);
            
            // 打开assets中的logo图片
            in = getAssets().open("ic_logo.png");

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.flush();
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
