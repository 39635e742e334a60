/*
 * Formats and parses dates through three shared SimpleDateFormat instances, one each for date,
 * time and date-time. Each setter replaces a pattern for every later call in the process. Parsing
 * returns null instead of throwing when the text does not match.
 */
package lib.kaka.android.lang;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式化与解析类。
 *
 * 默认date格式为yyyy-MM-dd；time格式为HH:mm:ss；datetime格式为yyyy-MM-dd HH:mm:ss
 *
 *
 */
public class DateTimeFormat {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * applyPattern throws IllegalArgumentException for an invalid pattern. A new pattern applies
     * to formatDate and parseDate alike.
     */
    public static void setDateFormatPattern(String pattern) {
        dateFormat.applyPattern(pattern);
    }

    public static void setTimeFormatPattern(String pattern) {
        timeFormat.applyPattern(pattern);
    }

    public static void setDatetimeFormatPattern(String pattern) {
        datetimeFormat.applyPattern(pattern);
    }

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    /**
     * Only ParseException is swallowed. DateFormat.parse reads from the start of the text and may
     * ignore trailing characters, so text with extra content after a valid date still parses.
     */
    public static Date parseDate(String date) {
        Date d = null;
        try {
            d = dateFormat.parse(date);
        } catch (ParseException e) {
        }
        return d;
    }

    /**
     * 方法名修改为{@link #formatTime(java.util.Date)}，此方法标识Deprecated。
     *
     * @param time
     * @return
     */
    @Deprecated
    public static String formateTime(Date time) {
        return timeFormat.format(time);
    }

    public static String formatTime(Date time) {
        return timeFormat.format(time);
    }

    /**
     * 方法名修改为{@link #formatDateTime(java.util.Date)}，此方法标识Deprecated。
     *
     * @param datetime
     * @return
     */
    @Deprecated
    public static String formateDateTime(Date datetime) {
        return datetimeFormat.format(datetime);
    }

    public static String formatDateTime(Date datetime) {
        return datetimeFormat.format(datetime);
    }

    /**
     * Uses the date-time pattern, so with the default pattern a string holding only the date part
     * fails to match and yields null.
     */
    public static Date parseDateTime(String datetime) {
        Date d = null;
        try {
            d = datetimeFormat.parse(datetime);
        } catch (ParseException e) {
        }
        return d;
    }
}
