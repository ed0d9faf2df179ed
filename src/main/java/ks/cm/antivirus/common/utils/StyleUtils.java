/*
 * A single check of the running API level; devices at API 14 or above take the alternate style.
 */
package ks.cm.antivirus.common.utils;

import android.os.Build;

/**
 * Which look the screens take: the alternate one on Android 4.0 (Ice Cream Sandwich) and later.
 */
public class StyleUtils {

	public static boolean isAlternateStyle() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
}
