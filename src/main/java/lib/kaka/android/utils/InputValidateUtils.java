package lib.kaka.android.utils;

/**
 * Checks of what users type.
 */
public class InputValidateUtils {

    /** A mainland mobile number, as the main version checks it (StringUtils.isPhone), blanks aside. */
    public static boolean validatePhone(String phone) {
        return phone != null && com.garnerex.util.StringUtils.isPhone(phone.trim());
    }
}
