/*
 * Base screen class whose only addition returns the activity itself as an Activity.
 */
package ks.cm.antivirus.common;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class KsBaseActivity extends Activity {

	/**
	 * Gives the screen itself, for helpers that take an Activity.
	 */
	public Activity getActivity() {
		return this;
	}
}
