/*
 * Reads and writes two boolean flags in a private preferences file. Each getInstance call makes a
 * new object over the same file, so the preferences are the only shared state.
 */
package ks.cm.antivirus.antitheft;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The anti-theft protection switch: whether protection is on, and whether the phone is locked by
 * it. Both are kept in the anti-theft preferences.
 */
public class AntiTheftAd {
	static final String PREFS = "antitheft";

	private final SharedPreferences prefs;

	private AntiTheftAd(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static AntiTheftAd getInstance(Context context) {
		return new AntiTheftAd(context);
	}

	public static boolean isEnabled(Context context) {
		// A key that was never written reads as false.
		return getInstance(context).prefs.getBoolean("enabled", false);
	}

	public static boolean isLocked(Context context) {
		return getInstance(context).prefs.getBoolean("locked", false);
	}

	/** Turns protection off; a lock it holds is released with it. */
	public void disable() {
		// Both keys go in one edit, and commit writes them synchronously before returning.
		prefs.edit().putBoolean("enabled", false).putBoolean("locked", false).commit();
	}
}
