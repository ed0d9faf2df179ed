/*
 * A process-wide singleton: start() stores the context, subscribes to GlobalPref changes and
 * checks the lock once. After that, each change of the lock-status key checks again. checkLock
 * runs only from synchronized methods, so lockWindow is never changed by two threads at once.
 */
package ks.cm.antivirus.defend;

import android.content.Context;
import android.content.SharedPreferences;

import ks.cm.antivirus.antitheft.ScreenLockWindow;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternUtils;
import ks.cm.antivirus.main.GlobalPref;

/**
 * The defend (real-time protection) module of the main process. While the anti-theft lock status
 * says locked, it keeps the lock window shown over every app.
 */
public class DefendManager implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final DefendManager sInstance = new DefendManager();

	private Context context;
	private ScreenLockWindow lockWindow;

	public static DefendManager getInstance() {
		return sInstance;
	}

	public synchronized void start(Context ctx) {
		context = ctx;
		GlobalPref.getInstance().registerOnChangeListener(this);
		checkLock();
	}

	public synchronized boolean isStarted() {
		// True once start() has run; nothing here resets it.
		return context != null;
	}

	@Override
	public synchronized void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (GlobalPref.KEY_LOCK_STATUS.equals(key)) {
			checkLock();
		}
	}

	// Status 5 is the lock set with a code on the lock screen: it opens on the code keypad
	// (state 0), or on the pattern (state 5) when a pattern is set. Other statuses are the
	// window's lock states as they are.
	private void checkLock() {
		int status = GlobalPref.getInstance().getLockStatus();
		if (status == GlobalPref.LOCK_STATUS_UNLOCKED) {
			// Only the reference is dropped, so the next locked status builds a fresh window.
			lockWindow = null;
			return;
		}
		// A window already on screen is kept, so repeated status changes do not stack windows.
		if (lockWindow != null && lockWindow.isShowing()) {
			return;
		}
		ScreenLockWindow window = new ScreenLockWindow(context);
		// A window that failed to initialize is not kept, so the next lock-status change tries
		// again.
		if (!window.isInitialized()) {
			return;
		}
		window.setLockState(status == 5 && !LockPatternUtils.isPatternSet() ? 0 : status);
		window.switchView(GlobalPref.getInstance().getAccessCode());
		window.showWindow();
		lockWindow = window;
	}
}
