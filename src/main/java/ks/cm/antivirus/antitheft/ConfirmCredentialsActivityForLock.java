/*
 * onCreate runs the account confirmation for the bound email at once, stores the outcome in a
 * static slot and finishes. takeResult hands each stored outcome out once and then clears it, so a
 * second poll gets null.
 */
package ks.cm.antivirus.antitheft;

import android.app.Activity;
import android.os.Bundle;

import ks.cm.antivirus.main.GlobalPref;

/**
 * Asks the account service to confirm the account the lock is bound to, keeps the answer for the
 * lock window's poll, and closes.
 */
public class ConfirmCredentialsActivityForLock extends Activity {
	private static Boolean result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean confirmed = AccountConfirmation.confirm(GlobalPref.getInstance().getBoundEmail());
		// Locks the class object, the same lock that the static synchronized takeResult uses.
		synchronized (ConfirmCredentialsActivityForLock.class) {
			result = confirmed;
		}
		finish();
	}

	/**
	 * The answer not yet taken, or null while none has come.
	 */
	static synchronized Boolean takeResult() {
		Boolean taken = result;
		result = null;
		return taken;
	}
}
