package lib.kaka.android.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * String checks and the query strings the rpc services build.
 */
public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * The url with the parameters appended in map order ("?" or "&" as the url needs), e.g.
     * ("http://h/p", {a=1, b=x y}, true) gives "http://h/p?a=1&b=x+y". encode URL-encodes the
     * names and values (UTF-8); a null value is sent as "". No parameters give the url unchanged.
     */
    public static String buildQueryString(String url, Map<String, String> params, boolean encode) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        char separator = sb.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue() == null ? "" : param.getValue();
            sb.append(separator).append(encode ? encode(param.getKey()) : param.getKey()).append('=')
                    .append(encode ? encode(value) : value);
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Groups a number in fours for display: "6222021234567" gives "6222 0212 3456 7".
     */
    public static String formatStringWithNumberSpace(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }
}
