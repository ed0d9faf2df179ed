/*
 * Fires an ACTION_VIEW intent for the URL and logs, rather than throws, when no app can handle it.
 */
package ks.cm.antivirus.antitheft;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ijinshan.common.log.DebugLog;

/**
 * Opens a web page in the phone's browser.
 */
public class BrowserLauncher {

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity needs NEW_TASK; without
			// it the platform throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.error("BrowserLauncher", "[openUrl] no browser for " + url);
		}
	}
}
