package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for Umeng's UmengUpdateAgent (com.umeng.update, served by no registry), an app update
 * service. A check asks the mall's update entry (UPDATE_URL, the one UpdateManager reads: a GET
 * answered {code, message, result: {versionCode, version, updateLog, downloadUrl}}) on a thread of
 * its own, compares the latest version code with the installed one and answers the listener on the
 * main thread, as the real service does: Yes with what it found, No when the app is current,
 * Timeout when no answer comes.
 */
public class UmengUpdateAgent {

    /** The update entry asked; the host points it at its server as it points AppApi.API_URL. */
    public static String UPDATE_URL = "https://shop.example/m/v3/version1";

    private static UmengUpdateListener sListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** The only-over-Wi-Fi setting is for automatic checks; this stand-in makes only forced ones. */
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void forceUpdate(final Context context) {
        final UmengUpdateListener listener = sListener;
        final String url = UPDATE_URL;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = UpdateStatus.Timeout;
                UpdateResponse found = null;
                try {
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    JSONObject reply = new JSONObject(get(url));
                    JSONObject latest = reply.optJSONObject("result");
                    status = UpdateStatus.No;
                    if (reply.optInt("code", -1) == 0 && latest != null && latest.optInt("versionCode") > installed) {
                        found = new UpdateResponse(latest.optString("version"), latest.optString("updateLog"),
                                latest.optString("downloadUrl"));
                        status = UpdateStatus.Yes;
                    }
                } catch (Exception e) {
                    // no answer, or none that reads: Timeout
                }
                final int answer = status;
                final UpdateResponse info = found;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(answer, info);
                        }
                    }
                });
            }
        }).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } finally {
            c.disconnect();
        }
    }

    /** The newer version, its log, and a button that opens its package's path to download it. */
    public static void showUpdateDialog(final Context context, final UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + updateInfo.version)
                .setMessage(Html.fromHtml(updateInfo.updateLog))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.path)));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
