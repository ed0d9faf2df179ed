/*
 * Click handler that hides the given window's dialogController; it keeps no state of its own.
 */
package ks.cm.antivirus.antitheft;

import android.view.View;

/**
 * Closes the lock window's dialog.
 */
class CancelClickListener implements View.OnClickListener {
	private final ScreenLockWindow window;

	CancelClickListener(ScreenLockWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dialogController.hide();
	}
}
