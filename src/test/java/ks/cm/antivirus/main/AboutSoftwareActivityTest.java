/*
 * Checks the About screen: its title, version line and list, the popup menu's links, the feedback
 * mail and the back button. openMenuAndClick opens the menu through btn_menu, clicks an item in
 * the popup's content view and returns the URL of the VIEW intent started, asserting that the menu
 * closed. popupWindow is read directly from the activity, so that field must stay reachable from
 * this package.
 */
package ks.cm.antivirus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import ks.cm.antivirus.AppTestBase;

public class AboutSoftwareActivityTest extends AppTestBase {

	@Test
	public void showsTitleVersionAndList() throws Exception {
		AboutSoftwareActivity activity = Robolectric.buildActivity(AboutSoftwareActivity.class).setup().get();
		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

		assertEquals("About", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
		// The version line is built from the package's versionName, which must be 3.5.1 in this
		// build.
		assertEquals("Version " + version, ((TextView) activity.findViewById(R.id.version_status)).getText().toString());
		assertEquals("3.5.1", version);
		ListView list = (ListView) activity.findViewById(R.id.list);
		// The list must have three rows, and the second row is the privacy policy entry.
		assertEquals(1 + 2, list.getAdapter().getCount());
		assertEquals("Privacy policy", list.getAdapter().getItem(1));
	}

	@Test
	public void menuOpensPrivacyAndEulaAndBackFinishes() {
		AboutSoftwareActivity activity = Robolectric.buildActivity(AboutSoftwareActivity.class).setup().get();

		assertEquals("http://www.vendor.example/protocol/security/privacy.html", openMenuAndClick(activity, R.id.privacy));
		assertEquals("http://www.vendor.example/protocol/security/eula.html", openMenuAndClick(activity, R.id.eula));

		activity.findViewById(R.id.title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuReopenedAfterTheMenuButtonClosedItIsFocusable() {
		AboutSoftwareActivity activity = Robolectric.buildActivity(AboutSoftwareActivity.class).setup().get();
		View menuButton = activity.findViewById(R.id.btn_menu);
		// The first click opens the menu and the second closes it.
		menuButton.performClick();
		menuButton.performClick();
		assertFalse(activity.popupWindow.isShowing());

		// The third click reopens the menu. Its root view's flags ANDed with FLAG_NOT_FOCUSABLE
		// must give 0, so the popup can take focus again after the button closed it.
		menuButton.performClick();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams)
				activity.popupWindow.getContentView().getRootView().getLayoutParams();
		assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	@Test
	public void officialWebSendsTheFeedbackMail() {
		AboutSoftwareActivity activity = Robolectric.buildActivity(AboutSoftwareActivity.class).setup().get();
		// The offical_web view sends a mail rather than opening a page.
		activity.findViewById(R.id.offical_web).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		// The text joins the versionName, Build.MODEL and the SDK level, which is 35 under this
		// test's configuration.
		assertEquals("Feedback from the app (version, device, Android SDK): 3.5.1, " + Build.MODEL + ", 35",
				intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Each call takes the newest started intent off the queue, so calls made one after another
	 * each see only their own item's intent.
	 */
	private String openMenuAndClick(AboutSoftwareActivity activity, int itemId) {
		activity.findViewById(R.id.btn_menu).performClick();
		PopupWindow menu = activity.popupWindow;
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(itemId).performClick();
		// Clicking an item must close the menu by itself.
		assertFalse(menu.isShowing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}
