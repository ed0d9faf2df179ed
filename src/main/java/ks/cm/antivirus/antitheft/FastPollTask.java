/*
 * Polled from a timer thread. While isGsfForeground reports true each run returns at once; the
 * first run that finds otherwise cancels the task and shows the window on the window's handler
 * thread.
 */
package ks.cm.antivirus.antitheft;

import java.util.TimerTask;

/**
 * Shows the lock window again as soon as the account screens are no longer in front.
 */
class FastPollTask extends TimerTask {
	private final ScreenLockWindow window;

	FastPollTask(ScreenLockWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Still in front, so the window stays hidden until the next run.
		if (window.isGsfForeground(window.context)) {
			return;
		}
		cancel();
		window.handler.post(new Runnable() {
			@Override
			public void run() {
				window.showWindow();
			}
		});
	}
}
