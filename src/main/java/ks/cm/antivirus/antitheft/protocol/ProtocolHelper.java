/*
 * Uses the application instance's TelephonyManager, so the caller needs no Context.
 */
package ks.cm.antivirus.antitheft.protocol;

import android.content.Context;
import android.telephony.TelephonyManager;

import ks.cm.antivirus.main.MobileDubaApplication;

public class ProtocolHelper {

	/** The SIM's operator code (MCC and MNC, e.g. "46001"); empty when there is none. */
	public static String getOperatorCode() {
		TelephonyManager tm = (TelephonyManager) MobileDubaApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing service and a null from getSimOperator() both end as the empty string.
		String code = tm == null ? null : tm.getSimOperator();
		return code == null ? "" : code;
	}
}
