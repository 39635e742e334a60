/*
 * Application base that stores the application context in a static field during onCreate, so
 * static helpers such as TDevice, the toasts and the preferences reach it without a Context
 * argument; they work only after onCreate has run.
 */
package com.garnerex.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Base of the app's Application: keeps the application context for static use, shows toasts and
 * holds the shared preferences.
 */
public class BaseApplication extends Application {

    /**
     * All preference reads and writes go to this one private file.
     */
    private static final String PREF_NAME = "creativelocker.pref";

    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static synchronized Context context() {
        return _context;
    }

    public static SharedPreferences getPreferences() {
        return context().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        // apply writes to disk in the background, while the new value can be read at once.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void showToast(String message) {
        Toast.makeText(context(), message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int message) {
        Toast.makeText(context(), message, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(int message) {
        Toast.makeText(context(), message, Toast.LENGTH_SHORT).show();
    }
}
