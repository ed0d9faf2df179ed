/*
 * Drives the anti-theft lock flow under Robolectric. A code entered in LockActivity's dialog sets
 * the lock status and adds a lock pane to the WindowManager; the tests then press that window's
 * views directly. They cover wrong-code lockout with its one-minute timer and report, unlocking by
 * code or by a saved pattern, and the server message when a remote lock is undone. They also cover
 * the forgot-code account confirmation, the emergency dialer and the web link.
 */
package ks.cm.antivirus.antitheft.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alterel.locatefamily.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import ks.cm.antivirus.AppTestBase;
import ks.cm.antivirus.antitheft.AccountConfirmation;
import ks.cm.antivirus.antitheft.ConfirmCredentialsActivityForLock;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternUtils;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.protocol.ProtocolSender;
import ks.cm.antivirus.antitheft.report.LockReport;
import ks.cm.antivirus.antitheft.report.ReportManager;
import ks.cm.antivirus.antitheft.report.ReportSource;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class LockActivityTest extends AppTestBase {

	/**
	 * ReportManager.sent is static, so it is emptied before each test; an index such as get(0)
	 * counts from here.
	 */
	@Before
	public void startDefendModule() {
		ReportManager.sent.clear();
		MobileDubaApplication.startDefendService();
	}

	@Test
	public void codeLocksWrongTriesLockOutAndTheRightCodeUnlocks() {
		// A non-empty code locks at once: the first report and the stored status are checked
		// before the window itself.
		enterCode("1234");
		assertEquals(1, ReportManager.sent.get(0).action);
		assertEquals(5, GlobalPref.getInstance().getLockStatus());
		View window = lockWindow();
		assertNotNull(window);

		window.findViewById(R.id.unlock_action_btn).performClick();
		// Three wrong codes: after the first, two tries are left; after the third the digit keys
		// are disabled. Once the looper runs, the timer shows 01:00, the message does not reveal
		// the code, and the last report carries action 12 from the local source.
		type(window, "0000");
		assertEquals("Tries left: 2", text(window, R.id.status_hint));
		type(window, "0000");
		type(window, "0000");
		assertFalse(window.findViewById(R.id.digit_1).isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01:00", text(window, R.id.timerView));
		assertFalse(text(window, R.id.dialog_message).contains("1234"));
		LockReport lockout = ReportManager.sent.get(ReportManager.sent.size() - 1);
		assertEquals(12, lockout.action);
		assertEquals(ReportSource.Local.value, lockout.source);

		// At 30 s the keys are still disabled; at 61 s, past the minute, they are back, and the
		// right code unlocks and removes the window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(window.findViewById(R.id.digit_1).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(window.findViewById(R.id.digit_1).isEnabled());
		type(window, "1234");
		assertEquals(GlobalPref.LOCK_STATUS_UNLOCKED, GlobalPref.getInstance().getLockStatus());
		assertNull(lockWindow());
	}

	@Test
	public void emptyCodeLeavesThePhoneUnlocked() {
		// An empty code does not lock: the status stays unlocked and no window is added.
		enterCode("");
		assertEquals(GlobalPref.LOCK_STATUS_UNLOCKED, GlobalPref.getInstance().getLockStatus());
		assertNull(lockWindow());
	}

	@Test
	public void patternUnlocksInsteadOfTheCode() {
		// A diagonal from top left to bottom right. With a pattern saved, the confirm button leads
		// to the pattern pane and shows the switch link.
		LockPatternUtils.saveLockPattern(Arrays.asList(new LockPatternView.Cell(0, 0),
				new LockPatternView.Cell(1, 1), new LockPatternView.Cell(2, 2)));
		enterCode("1234");
		View window = lockWindow();
		window.findViewById(R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LockPatternView patternView = (LockPatternView) window.findViewById(R.id.locker_pattern_view);
		assertEquals(View.VISIBLE, window.findViewById(R.id.switch_link_hint).getVisibility());

		// A two-dot stroke that does not match costs a try; the full diagonal unlocks.
		draw(patternView, 0, 0, 1, 0);
		assertEquals("Tries left: 2", text(window, R.id.status_hint));
		draw(patternView, 0, 0, 1, 1, 2, 2);
		assertEquals(GlobalPref.LOCK_STATUS_UNLOCKED, GlobalPref.getInstance().getLockStatus());
		assertNull(lockWindow());
	}

	@Test
	public void unlockingARemoteLockTellsTheServer() {
		LockPatternUtils.saveLockPattern(Arrays.asList(new LockPatternView.Cell(0, 0), new LockPatternView.Cell(0, 1)));
		ProtocolSender.sent.clear();
		// Setting status 3 directly brings up the lock window without the code dialog; unlocking
		// from this status must send exactly "3002".
		GlobalPref.getInstance().setLockStatus(3);
		View window = lockWindow();
		window.findViewById(R.id.unlock_action_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		draw((View) window.findViewById(R.id.locker_pattern_view), 0, 0, 0, 1);
		assertEquals(GlobalPref.LOCK_STATUS_UNLOCKED, GlobalPref.getInstance().getLockStatus());
		assertEquals(Arrays.asList("3002"), ProtocolSender.sent);
	}

	@Test
	public void linkReportsAndOpensTheWebPage() {
		// The link records report action 2 before it starts the view intent for the page.
		LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
		activity.findViewById(R.id.lf_url_pc).performClick();
		assertEquals(2, ReportManager.sent.get(0).action);
		assertEquals("http://antitheft.example?f=m", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void forgotConfirmsTheAccountAndUnlocks() throws Exception {
		// The bound address in global_pref and the confirmed account are set to the same value,
		// the setup under which confirmUnlocks expects success.
		app.getSharedPreferences("global_pref", Context.MODE_PRIVATE).edit().putString("bound_email", "owner@mail.example").commit();
		AccountConfirmation.setConfirmedAccount("owner@mail.example");
		LockPatternUtils.saveLockPattern(Arrays.asList(new LockPatternView.Cell(0, 0), new LockPatternView.Cell(0, 1)));
		GlobalPref.getInstance().setLockStatus(3);
		View window = lockWindow();
		window.findViewById(R.id.unlock_action_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, window.findViewById(R.id.forgot_link_view).getVisibility());

		window.findViewById(R.id.forgot_link_view).performClick();
		window.findViewById(R.id.dialog_button).performClick();
		confirmUnlocks();
	}

	@Test
	public void forgotCodeOkConfirmsTheAccountAndUnlocks() throws Exception {
		app.getSharedPreferences("global_pref", Context.MODE_PRIVATE).edit().putString("bound_email", "owner@mail.example").commit();
		AccountConfirmation.setConfirmedAccount("owner@mail.example");
		enterCode("1234");
		View window = lockWindow();
		// First round: title_view opens the dialog, and close_btn hides it without starting
		// anything. Second round: dialog_button is pressed twice, which goes on to the account
		// confirmation.
		window.findViewById(R.id.title_view).performClick();
		window.findViewById(R.id.dialog_button).performClick();
		window.findViewById(R.id.close_btn).performClick();
		assertEquals(View.GONE, window.findViewById(R.id.lock_dialog).getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());

		window.findViewById(R.id.title_view).performClick();
		window.findViewById(R.id.dialog_button).performClick();
		window.findViewById(R.id.dialog_button).performClick();
		confirmUnlocks();
	}

	/** The started account confirmation succeeds, and the window goes with the lock. */
	private void confirmUnlocks() throws Exception {
		// The confirmation is started from the application context, so it is recorded on the
		// application's shadow rather than on an activity.
		Intent confirm = shadowOf(app).getNextStartedActivity();
		assertEquals(ConfirmCredentialsActivityForLock.class.getName(), confirm.getComponent().getClassName());
		Robolectric.buildActivity(ConfirmCredentialsActivityForLock.class, confirm).setup();
		// The window goes only after poll tasks on a Timer thread post back to the looper, so
		// awaitWindow polls instead of checking once.
		assertNull(awaitWindow(false));
		assertEquals(GlobalPref.LOCK_STATUS_UNLOCKED, GlobalPref.getInstance().getLockStatus());
	}

	@Test
	public void emergencyOpensTheDialerAndTheWindowComesBack() throws Exception {
		enterCode("1234");
		// The emergency button starts the system EmergencyDialer and removes the window at once;
		// the poll then brings it back.
		lockWindow().findViewById(R.id.pad_call_emergency).performClick();
		Intent dialer = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.phone/.EmergencyDialer", dialer.getComponent().flattenToShortString());
		assertNull(lockWindow());
		assertNotNull(awaitWindow(true));
	}

	/**
	 * Opens LockActivity, taps unlock to get the code dialog, fills it and presses OK, so the lock
	 * state is set up through the dialog.
	 */
	private void enterCode(String code) {
		LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
		activity.findViewById(R.id.lf_unlock_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_code_view)).setText(code);
		dialog.findViewById(R.id.input_code_btn_ok).performClick();
	}

	/**
	 * The lock window is recognised by containing lock_pane_1 among the views the shadow
	 * WindowManager holds; the result is null when no such view is there.
	 */
	private View lockWindow() {
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (view.findViewById(R.id.lock_pane_1) != null) {
				return view;
			}
		}
		return null;
	}

	// The window's poll tasks run on a Timer thread and post to the main looper.
	private View awaitWindow(boolean shown) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds. On timeout it returns whatever is there,
		// so the caller's assert shows the failure.
		for (int i = 0; i < 500 && (lockWindow() != null) != shown; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return lockWindow();
	}

	private static void type(View window, String code) {
		for (char c : code.toCharArray()) {
			window.findViewById(digitId(c)).performClick();
		}
	}

	private static int digitId(char c) {
		int[] ids = { R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4,
				R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9 };
		// Only '0' to '9' map to a key; any other char indexes outside the array and throws.
		return ids[c - '0'];
	}

	private static String text(View window, int id) {
		return ((TextView) window.findViewById(id)).getText().toString();
	}

	// Touches the dots given as row, column pairs, one stroke from the first to the last.
	private static void draw(View view, int... cells) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			// Each cell maps to the centre of its third. For example, row 1, column 2 on a 300x300
			// view gives x = 2.5 * 100 = 250 and y = 1.5 * 100 = 150.
			float x = (cells[i + 1] + 0.5f) * view.getWidth() / 3;
			float y = (cells[i] + 0.5f) * view.getHeight() / 3;
			// The first point goes down and the rest move; UP repeats the last point, and all
			// events share one timestamp.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
			if (i == cells.length - 2) {
				view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}
}
