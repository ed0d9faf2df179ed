/*
 * Gives the resource id, not the colour value; callers resolve it through their own Resources.
 */
package ks.cm.antivirus.common.utils;

import com.alterel.locatefamily.R;

/**
 * The app's theme colour, as a colour resource id for title bars and accents.
 */
public class ThemeUtils {

	public static int getThemeColorRes() {
		return R.color.theme_color;
	}
}
