/*
 * Gives each Robolectric test a MobileDubaApplication attached to the runner's base context and a
 * cleared GlobalPref singleton. attachApplication runs before every test, so nothing built on an
 * earlier test's application carries over. createTrappingExit lets a test run onCreate with
 * System.exit turned into an exception.
 */
package ks.cm.antivirus;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tests begin behind the application's check: Robolectric runs a plain Application; this base
 * constructs MobileDubaApplication and attaches the base context as the host does
 * (Application.attach), without its onCreate. Activities are then started directly.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected MobileDubaApplication app;

	@Before
	public void attachApplication() throws Exception {
		app = new MobileDubaApplication();
		// attach is not public on Application, so it is reached by reflection; without a base
		// context the application's Context calls would have nothing to delegate to.
		Method attach = Application.class.getDeclaredMethod("attach", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
		// each test's settings start empty: GlobalPref is made again over this application
		Field pref = GlobalPref.class.getDeclaredField("sInstance");
		pref.setAccessible(true);
		pref.set(null, null);
	}

	/** Thrown in place of ending the JVM; holds the status System.exit was called with. */
	static class ExitTrapped extends SecurityException {
		final int status;

		ExitTrapped(int status) {
			this.status = status;
		}
	}

	/**
	 * Runs the application's onCreate as the host does, with System.exit trapped so the JVM goes
	 * on; returns the exit status, or null when onCreate ran to its end.
	 */
	protected Integer createTrappingExit() {
		// checkPermission allows everything, so only exit is blocked; this also lets the finally
		// block remove the manager again.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		});
		try {
			app.onCreate();
			return null;
		} catch (ExitTrapped e) {
			return e.status;
		} finally {
			// The manager is removed whatever the outcome, so other exceptions propagate normally
			// and later tests run with System.exit working again.
			System.setSecurityManager(null);
		}
	}
}
