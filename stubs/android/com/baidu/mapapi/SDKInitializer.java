package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi, served by no registry). The
 * map stand-in needs no set-up, so initialize does nothing.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
