/*
 * Static queries about the device and this installed app, each reaching the system through
 * BaseApplication.context(), so they work only once the application has been created. Failed
 * lookups turn into neutral values: 0 for a version code, "" for names and ids.
 */
package com.garnerex.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garnerex.base.BaseApplication;

/**
 * Facts about the device and the installed app.
 */
public class TDevice {

    public static boolean hasKitkat() {
        // KitKat is API 19, the first level with a translucent status bar; BaseActivity checks
        // this before setting it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static float getScreenWidth() {
        return BaseApplication.context().getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPixel(float dp) {
        // density is the scale from dp to pixels: on a 2.0 screen 16dp gives 32 pixels, and
        // pixelsToDp reverses it.
        return dp * BaseApplication.context().getResources().getDisplayMetrics().density;
    }

    public static float pixelsToDp(float pixels) {
        return pixels / BaseApplication.context().getResources().getDisplayMetrics().density;
    }

    public static int getVersionCode() {
        return getVersionCode(BaseApplication.context().getPackageName());
    }

    public static int getVersionCode(String packageName) {
        try {
            return BaseApplication.context().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            Context context = BaseApplication.context();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device id, or "" where the system does not give it out. */
    public static String getIMEI() {
        // getDeviceId needs READ_PHONE_STATE; without it the SecurityException is caught and ""
        // returned, so ask through BaseActivity.permReadPhoneState first.
        TelephonyManager tm = (TelephonyManager) BaseApplication.context()
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // null here means there is no active network at all.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
