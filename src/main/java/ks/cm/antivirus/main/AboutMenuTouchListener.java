/*
 * Dismisses the About popup on a touch outside its content view.
 */
package ks.cm.antivirus.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the About menu on a touch outside it.
 */
public class AboutMenuTouchListener implements View.OnTouchListener {

	private final AboutSoftwareActivity activity;

	public AboutMenuTouchListener(AboutSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_OUTSIDE arrives for touches outside the popup window; a down outside the view
		// bounds also counts, for example x = -3, or y equal to the height.
		boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
				|| (event.getAction() == MotionEvent.ACTION_DOWN
						&& (event.getX() < 0 || event.getY() < 0 || event.getX() >= v.getWidth() || event.getY() >= v.getHeight()));
		if (outside && activity.popupWindow != null) {
			activity.popupWindow.dismiss();
			return true;
		}
		// Touches inside return false, so the menu's own views receive them.
		return false;
	}
}
