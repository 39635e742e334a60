package lib.kaka.android.utils;

import java.util.regex.Pattern;

/**
 * Checks of what users type.
 */
public class InputValidateUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** A mainland mobile number: 11 digits starting 13..19. */
	public static boolean validatePhone(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}
}
