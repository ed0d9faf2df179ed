package ks.cm.antivirus;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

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
		Method attach = Application.class.getDeclaredMethod("attach", Context.class);
		attach.setAccessible(true);
		attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
	}
}
