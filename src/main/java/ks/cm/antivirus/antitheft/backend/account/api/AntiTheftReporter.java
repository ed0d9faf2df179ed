/*
 * One shared instance is created when the class loads and returned by getInstance(). reportEvent()
 * takes no details and writes one debug log line.
 */
package ks.cm.antivirus.antitheft.backend.account.api;

import android.util.Log;

/**
 * Reports anti-theft state changes to the anti-theft backend. The backend cannot be had, so this
 * stand-in only logs the event.
 */
public class AntiTheftReporter {
	private static final AntiTheftReporter sInstance = new AntiTheftReporter();

	public static AntiTheftReporter getInstance() {
		return sInstance;
	}

	public void reportEvent() {
		Log.d("AntiTheftReporter", "anti-theft state reported");
	}
}
