package lib.kaka.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.util.UUID;

import lib.kaka.android.lang.entity.Size;

/**
 * Device helpers: screen size, dp conversion, an install id.
 */
public class AndroidUtils {

    /**
     * dp times the screen's density in dpi; callers divide by DisplayMetrics.DENSITY_DEFAULT
     * (160) to get pixels, e.g. 10 dp on a 320 dpi screen gives 3200, and 3200 / 160 = 20 px.
     */
    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().densityDpi;
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Size(dm.widthPixels, dm.heightPixels);
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("kaka_device", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * Before Froyo, HttpURLConnection's pooled connections could break; keep-alive is switched off
     * there.
     */
    public static void disableConnectionReuseIfNecessary() {
        if (!VersionUtils.hasFroyo()) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
