/*
 * Both messages run on the looper given to the constructor, so the window's views change there.
 * Message 1 reschedules itself until lockoutDelay is used up and then hands over to message 2.
 */
package ks.cm.antivirus.antitheft;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;
import java.util.TimeZone;

/**
 * Runs a lockout of the lock window: message 1 shows the time left (mm:ss) and comes back each
 * second; message 2 ends the lockout, gives back the tries and the input.
 */
class LockHandler extends Handler {
	private final ScreenLockWindow window;

	LockHandler(ScreenLockWindow window, Looper looper) {
		super(looper);
		this.window = window;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (window.lockoutDelay > 0) {
				// UTC makes the Date lockoutDelay ms after the epoch print as the plain time left.
				// E.g. 2500 shows 00:02, 1500 shows 00:01 and 500 shows 00:00; at -500 message 2
				// follows.
				window.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
				window.timerView.setText(window.timeFormat.format(new Date(window.lockoutDelay)));
				window.lockoutDelay -= 1000;
				sendEmptyMessageDelayed(1, 1000);
			} else {
				sendEmptyMessage(2);
			}
			break;
		case 2:
			window.timerView.setText("");
			// A finished lockout restores the full number of tries.
			window.remainingAttempts = ScreenLockWindow.MAX_RETRY_COUNT;
			window.unlockInput();
			window.updateStatusText(1);
			window.showStateView(false, false, true, true);
			break;
		default:
			break;
		}
	}
}
