/*
 * Logging wrapper whose methods first check the static DEBUG switch, so setting it to false
 * silences them. The json helpers indent JSON before it is logged.
 */
package com.garnerex.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Debug log; writes nothing while DEBUG is false.
 */
public class TLog {

    public static final String LOG_TAG = "garnerex";
    public static boolean DEBUG = true;

    public static void d(String message) {
        d(LOG_TAG, message);
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void w(String message) {
        if (DEBUG) {
            Log.w(LOG_TAG, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void json(String json) {
        json(LOG_TAG, json);
    }

    /** Logs a JSON object or array indented; other text as it is. */
    public static void json(String tag, String json) {
        if (!DEBUG || json == null) {
            return;
        }
        String text = json.trim();
        try {
            // The first character picks the parser; toString(2) indents by two spaces, and text
            // that fails to parse keeps its trimmed raw form.
            if (text.startsWith("{")) {
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: logged as it is
        }
        Log.d(tag, text);
    }
}
