/*
 * Actions that hand work to system apps and services: dialing a number and downloading an update
 * package.
 */
package com.garnerex.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

/**
 * Screen-independent actions.
 */
public class UIHelper {

    /** Opens the dialer with the number filled in. */
    public static void makePhoneCall(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is needed; the user
        // places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /** Hands the new version's package to the system download service. */
    public static void openDownLoadService(Context context, String url, String version) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(version);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file goes into this app's own external Downloads folder, so version 2.1 gives
        // update_2.1.apk; the notification stays after the download finishes.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "update_" + version + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
