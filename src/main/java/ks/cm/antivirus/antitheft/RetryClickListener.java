/*
 * Hides the in-window dialog first, then starts the account confirmation through the window's
 * launchGoogleConfirm().
 */
package ks.cm.antivirus.antitheft;

import android.view.View;

/**
 * Closes the lock window's dialog and asks the account owner to confirm the account.
 */
class RetryClickListener implements View.OnClickListener {
	private final ScreenLockWindow window;

	RetryClickListener(ScreenLockWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dialogController.hide();
		window.launchGoogleConfirm();
	}
}
