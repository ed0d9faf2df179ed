package ks.cm.antivirus.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens that use fragments or loaders.
 */
public class KsBaseFragmentActivity extends FragmentActivity {

	/**
	 * Gives the screen itself, for helpers that take a Context.
	 */
	public Context getActivityContext() {
		return this;
	}
}
