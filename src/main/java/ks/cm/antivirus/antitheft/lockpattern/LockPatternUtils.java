/*
 * The pattern is kept through GlobalPref as a string. Saving and checking both go through
 * patternToString, so they always use the same format.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.text.TextUtils;

import java.util.List;

import ks.cm.antivirus.main.GlobalPref;

/**
 * Keeps the user's unlock pattern, as the string of its dot numbers (0 to 8, row by row), and
 * checks drawn patterns against it.
 */
public class LockPatternUtils {

	public static boolean isPatternSet() {
		return !TextUtils.isEmpty(GlobalPref.getInstance().getLockPattern());
	}

	public static void saveLockPattern(List<LockPatternView.Cell> pattern) {
		GlobalPref.getInstance().setLockPattern(patternToString(pattern));
	}

	public static boolean checkPattern(List<LockPatternView.Cell> pattern) {
		// An unset pattern matches nothing, not even an empty drawing.
		return isPatternSet() && GlobalPref.getInstance().getLockPattern().equals(patternToString(pattern));
	}

	/**
	 * Each dot adds its number with no separator, e.g. dots (0,0), (1,0), (2,0), (2,1) give 0367.
	 */
	private static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			sb.append(cell);
		}
		return sb.toString();
	}
}
