/*
 * Set as the pattern view's listener. Only the finished pattern is acted on, and it changes the
 * window's try count and input state directly.
 */
package ks.cm.antivirus.antitheft;

import java.util.List;

import ks.cm.antivirus.antitheft.lockpattern.LockPatternUtils;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;

/**
 * Checks a drawn pattern: the stored pattern unlocks the window, another one uses up a try and,
 * with no tries left, locks the input.
 */
class LockPatternListener implements LockPatternView.OnPatternListener {
	private final ScreenLockWindow window;

	LockPatternListener(ScreenLockWindow window) {
		this.window = window;
	}

	/**
	 * The start, clear and per-dot events need no handling here.
	 */
	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		if (LockPatternUtils.checkPattern(pattern)) {
			window.pendingUnlock = true;
			window.onClose();
			return;
		}
		// E.g. with one try left, a wrong pattern brings the count to 0, and lockInput() runs
		// after the status text is updated.
		window.remainingAttempts--;
		window.updateStatusText(2);
		// Blanks the grid for the next try.
		window.patternView.clearPattern();
		if (window.remainingAttempts <= 0) {
			window.lockInput();
		}
	}
}
