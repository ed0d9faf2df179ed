/*
 * Base for fragment-holding screens; it adds one getter that returns the screen itself as a
 * Context.
 */
package ks.cm.antivirus.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that hold support-library fragments.
 */
public class KsBaseFragmentActivity extends FragmentActivity {

	public Context getActivityContext() {
		return this;
	}
}
