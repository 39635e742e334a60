package lib.kaka.android.utils;

import lib.kaka.android.log.LogUtils;

import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = JsonUtils.class.getName();

    private JsonUtils() {

    }

    /**
     * Return false if Null or Empty, or true.
     */
    public static boolean validateNode(JSONObject jsonObject, String key) {
        if (!jsonObject.has(key)) {
            return false;
        }

        try {
            Object value = jsonObject.get(key);
            // JSON null is stored as the JSONObject.NULL sentinel rather than Java null, so both
            // are checked.
            if (value == null || JSONObject.NULL.equals(value)) {
                return false;
            }

            // Only strings are tested for emptiness. Numbers, booleans, empty objects and empty
            // arrays all count as present.
            if (value instanceof String) {
                return StringUtils.isNotEmpty((String) value);
            }

            return true;
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage(), e);
        }

        return false;
    }

    /**
     * Return true if the string is not empty and is not the text "null".
     */
    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str) && !str.equalsIgnoreCase("null");
    }
}
