package com.garnerex.util;

import java.util.regex.Pattern;

/**
 * String checks and lenient number parsing (a bad number gives the default).
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern URL = Pattern.compile("^https?://\\S+$", Pattern.CASE_INSENSITIVE);

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /** A mainland mobile number: 11 digits starting 13..19. */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    /** "12" gives 12, "12.8" gives 12, anything else defValue. */
    public static int toInt(String str, int defValue) {
        if (isEmpty(str)) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return defValue;
            }
        }
    }

    public static double toDouble(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number or its text as a float; 0 for anything else. */
    public static float toFloat(Object obj) {
        return obj == null ? 0 : (float) toDouble(obj.toString());
    }
}
