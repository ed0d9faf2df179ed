/*
 * A Runnable rather than a TimerTask, so it runs on whatever thread it is posted to; it only makes
 * the window's title view visible again.
 */
package ks.cm.antivirus.antitheft;

import android.view.View;

/**
 * Gives back the lock window's title link a few seconds into a lockout.
 */
class LockoutTimerTask implements Runnable {
	private final ScreenLockWindow window;

	LockoutTimerTask(ScreenLockWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.titleView.setVisibility(View.VISIBLE);
	}
}
