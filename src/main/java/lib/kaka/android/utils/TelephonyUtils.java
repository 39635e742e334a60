/*
 * Reads the device's line-1 phone number from the system TelephonyManager and returns it as given,
 * which may be null.
 */
package lib.kaka.android.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {
	
	public static String getPhoneNumber(Context context) {
		String phoneNumber = null;
		TelephonyManager telephony = 
			(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		phoneNumber = telephony.getLine1Number();
		return phoneNumber;
	}
}
