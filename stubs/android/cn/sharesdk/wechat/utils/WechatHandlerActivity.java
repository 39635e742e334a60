package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils, served by no
 * registry), the screen WeChat opens to hand the app a message. WeChat is a share service that is
 * not here, so no message comes: the screen closes at once and its two hooks are never called.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message of the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
