/*
 * Runs on a timer thread and is expected to be scheduled repeatedly. Each run takes any answer;
 * once there is one, or the time is up, it cancels itself and hands the outcome to the window's
 * handler, so the window changes only on that handler's thread.
 */
package ks.cm.antivirus.antitheft;

import java.util.TimerTask;

/**
 * Waits for the account confirmation started from the lock window: a confirmed account unlocks
 * the window; a refusal, or no answer within a minute, brings the window back.
 */
class CredentialsPollTask extends TimerTask {
	private static final long TIMEOUT_MS = 60 * 1000;

	private final ScreenLockWindow window;
	private final long startMs;

	CredentialsPollTask(ScreenLockWindow window, long startMs) {
		this.window = window;
		this.startMs = startMs;
	}

	@Override
	public void run() {
		final Boolean confirmed = ConfirmCredentialsActivityForLock.takeResult();
		// No answer yet and under 60000 ms since startMs, so the run returns and waits for the
		// next tick.
		if (confirmed == null && System.currentTimeMillis() - startMs < TIMEOUT_MS) {
			return;
		}
		cancel();
		window.handler.post(new Runnable() {
			@Override
			public void run() {
				// A null answer after the timeout lands here too and is treated like a refusal.
				if (confirmed != null && confirmed) {
					window.pendingUnlock = true;
					window.onClose();
				} else {
					window.startFastTimer();
				}
			}
		});
	}
}
