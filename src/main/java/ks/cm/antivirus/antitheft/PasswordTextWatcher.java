/*
 * Attached to the code input and called after every edit. It reads window.password and
 * remainingAttempts on each call, so a change to either applies at the next keystroke.
 */
package ks.cm.antivirus.antitheft;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Checks the typed code once it is as long as the lock code: the right code unlocks the window,
 * a wrong one uses up a try and, with no tries left, locks the input.
 */
class PasswordTextWatcher implements TextWatcher {
	private final ScreenLockWindow window;

	PasswordTextWatcher(ScreenLockWindow window) {
		this.window = window;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String input = s.toString();
		String password = window.password;
		// With no code set, nothing is ever checked. Otherwise checking waits for enough
		// characters: with code 1234 the input 12 is ignored, while 1234 or 12345 is compared.
		if (TextUtils.isEmpty(password) || input.length() < password.length()) {
			return;
		}
		if (input.equals(password)) {
			window.pendingUnlock = true;
			window.onClose();
			return;
		}
		// A wrong code costs one try; at 0 tries left, lockInput() runs after the input is
		// cleared.
		window.remainingAttempts--;
		window.updateStatusText(2);
		window.clearInput();
		if (window.remainingAttempts <= 0) {
			window.lockInput();
		}
	}
}
