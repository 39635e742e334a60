/*
 * Each check compares the running API level with a platform constant: Froyo is 8, Honeycomb 11.
 */
package lib.kaka.android.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class VersionUtils {

    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
