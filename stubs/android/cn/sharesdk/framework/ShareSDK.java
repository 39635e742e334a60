package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (cn.sharesdk.framework, served by no registry), a share service. The
 * stand-in needs no set-up, so initSDK does nothing.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
