package com.garnerex.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/**
 * Gson helpers.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /** The object parsed from json, or null for null, empty or unparsable text. */
    public static <T> T getObject(String json, Class<T> cls) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            TLog.e("JsonUtils", e.getMessage());
            return null;
        }
    }

    /** Throws on text that is not a JSON array. */
    public static JsonArray parseJsonArray(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }
}
