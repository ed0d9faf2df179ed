/*
 * Polled from a timer thread. While isDialerForeground reports true each run returns at once; the
 * first run that finds the dialer gone cancels the task and shows the window on the window's
 * handler thread.
 */
package ks.cm.antivirus.antitheft;

import java.util.TimerTask;

/**
 * Shows the lock window again once the emergency dialer has left the front.
 */
class EmergencyPollTask extends TimerTask {
	private final ScreenLockWindow window;

	EmergencyPollTask(ScreenLockWindow window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Still in front, so the window stays hidden until the next run.
		if (window.isDialerForeground(window.context)) {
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
