/*
 * Closes the About popup menu on the Menu or Back key.
 */
package ks.cm.antivirus.main;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closes the About menu on the Menu or Back key.
 */
public class AboutMenuKeyListener implements View.OnKeyListener {

	private final AboutSoftwareActivity activity;

	public AboutMenuKeyListener(AboutSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false, so the view handles them normally.
		if (keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Only ACTION_UP dismisses, but the down and up events are both consumed, so one press
		// closes the menu once and does not also reach the activity.
		if (event.getAction() == KeyEvent.ACTION_UP && activity.popupWindow != null
				&& activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
		return true;
	}
}
