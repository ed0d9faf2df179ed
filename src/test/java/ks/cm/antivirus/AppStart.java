/*
 * Drives the application through AppTestBase and prints, without asserting anything, how its start
 * goes. It prints the computed and expected checksums, then runs onCreate with System.exit trapped
 * and reports whether it ended early. Next it picks an activity, builds it through Robolectric's
 * full lifecycle and walks its views to print their visible texts.
 */
package ks.cm.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.PackageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test suite): starts the app as the host does and
 * shows where the checksum check ends it, then opens the launcher activity behind the check and
 * prints the texts it shows.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("== Starting " + app.getPackageName() + " as the host does");
		System.out.println("checksum " + PackageUtils.getChecksum(app) + ", expected "
				+ MobileDubaApplication.expectedChecksum);
		// A null result means onCreate returned normally; otherwise the exit status comes back
		// here instead of ending the JVM, so the lines below still run.
		Integer status = createTrappingExit();
		System.out.println(status == null ? "onCreate ran to its end" : "the app exits at the check: System.exit(" + status + ")");

		PackageManager pm = app.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
		if (intent == null) {
			// no launcher activity in the build yet: the first activity the manifest declares
			ActivityInfo first = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities[0];
			intent = new Intent().setClassName(app, first.name);
		}
		System.out.println("== Behind the check: " + intent.getComponent().getClassName());
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Depth-first: a view that is not VISIBLE is skipped together with its whole subtree, and an
	 * empty TextView prints nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
