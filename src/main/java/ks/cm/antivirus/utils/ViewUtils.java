/*
 * Resizes a view by writing its layout params back, which also makes the view ask for a new
 * layout.
 */
package ks.cm.antivirus.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View layout helpers.
 */
public class ViewUtils {

	/**
	 * Sets the view's width and height in pixels (-1 is MATCH_PARENT, -2 WRAP_CONTENT), giving it
	 * layout params when it has none yet.
	 */
	public static void setLayoutSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A new plain LayoutParams carries only the size; existing params keep their subclass
			// and their other fields.
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}
}
