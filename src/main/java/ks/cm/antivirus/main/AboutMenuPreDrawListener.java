/*
 * Moves focus to the About popup's content before each draw while the popup shows.
 */
package ks.cm.antivirus.main;

import android.view.ViewTreeObserver;

/**
 * Gives the shown About menu the focus before it is drawn, so that its key listener gets the keys.
 */
public class AboutMenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final AboutSoftwareActivity activity;

	public AboutMenuPreDrawListener(AboutSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.getContentView().requestFocus();
		}
		// Returning true lets the draw go ahead; the focus request repeats before every draw while
		// the menu shows.
		return true;
	}
}
