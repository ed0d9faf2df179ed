/*
 * Hides the in-window dialog, then opens the system wireless settings screen through the window's
 * context.
 */
package ks.cm.antivirus.antitheft;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import ks.cm.antivirus.common.utils.CommonUtils;

/**
 * Closes the lock window's dialog and opens the network settings, where a connection for the
 * account check can be made.
 */
class SettingsClickListener implements View.OnClickListener {
	private final ScreenLockWindow window;

	SettingsClickListener(ScreenLockWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dialogController.hide();
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// Needed when window.context is not an Activity, because such a context cannot start an
		// activity without a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CommonUtils.startActivitySafely(window.context, intent);
	}
}
