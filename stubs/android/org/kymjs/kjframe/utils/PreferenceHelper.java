package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for KJFrame's PreferenceHelper (org.kymjs.kjframe, not served by Maven Central):
 * values kept in the named SharedPreferences file.
 */
public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static int readInt(Context context, String fileName, String key, int defValue) {
        return preferences(context, fileName).getInt(key, defValue);
    }

    public static void write(Context context, String fileName, String key, int value) {
        preferences(context, fileName).edit().putInt(key, value).apply();
    }

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
