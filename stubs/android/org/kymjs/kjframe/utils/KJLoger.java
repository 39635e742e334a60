package org.kymjs.kjframe.utils;

import android.util.Log;

/**
 * Stand-in for KJFrame's KJLoger (org.kymjs.kjframe, not served by Maven Central): the
 * framework's debug log, which openDebutLog switches on or off.
 */
public final class KJLoger {

    private static final String TAG = "KJFrame";
    private static boolean sDebug = true;

    private KJLoger() {
    }

    public static void openDebutLog(boolean enable) {
        sDebug = enable;
    }

    public static void debug(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
