package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's UmengUpdateAgent (com.umeng.update, served by no registry), an app update
 * service. No update service is here and no newer build exists, so every check answers
 * UpdateStatus.No, on the main thread after the call returns, as a real answer arrives later.
 */
public class UmengUpdateAgent {

    private static UmengUpdateListener sListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** The only-over-Wi-Fi setting is moot: no check here uses the network. */
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener listener = sListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(UpdateStatus.No, null);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
