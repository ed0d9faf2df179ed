/*
 * Shows a full-screen overlay lock screen that takes either a keypad PIN or a pattern, depending
 * on lockState and the stored local lock type. switchView resets the input state and picks one of
 * three panes: loading with the mode chooser or confirm layout, input, or error. After that,
 * clicks and the Back key, tracked through viewState, move between those panes and an embedded
 * dialog. lockInput disables the keypad and starts a lockout that grows with each call, and
 * onClose stores the lock status, reports the result and removes the overlay. The keypad text
 * lives in inputBuffer and is mirrored into passwordEdit. One Timer field and a main-looper
 * handler carry the background polling and delayed work. setLockState and setCloudMode must be
 * called before switchView, because the chosen pane and every report depend on them.
 */
package ks.cm.antivirus.antitheft;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

import com.alterel.locatefamily.R;
import com.ijinshan.common.log.DebugLog;
import ks.cm.antivirus.antitheft.account.AccessCode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.protocol.ProtocolRequest;
import ks.cm.antivirus.antitheft.report.LockReport;
import ks.cm.antivirus.antitheft.report.ReportManager;
import ks.cm.antivirus.antitheft.report.ReportSource;
import ks.cm.antivirus.antitheft.report.ReportType;
import ks.cm.antivirus.common.ui.TypefacedEdit;
import ks.cm.antivirus.common.utils.AppInfoUtils;
import ks.cm.antivirus.common.utils.CommonUtils;
import ks.cm.antivirus.common.utils.DimenUtils;
import ks.cm.antivirus.common.utils.StyleUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MyCrashHandler;

/**
 * The window is its own click, long-click and key listener, so the switches in onClick,
 * onLongClick and onKey receive every event from views wired in bindBasicViews, bindKeypadViews,
 * initSecondaryViews and the dialog listeners set in buildDialog.
 */
@SuppressLint({"UseValueOf", "ClickableViewAccessibility", "DefaultLocale"}) 
public class ScreenLockWindow extends OverlayWindow implements OnClickListener, OnKeyListener, OnLongClickListener {

	// Starting value of remainingAttempts, restored by resetState and shown in the error header
	// through lock_window_status_retry.
	public static final int MAX_RETRY_COUNT = 3;

	// Values of viewState that tell onKey what Back does. VIEW_BACK_TO_ERROR_PANE returns to the
	// error pane, and VIEW_BACK_HIDES_DIALOG closes the dialog through showView(false).
	private static final int VIEW_BACK_TO_ERROR_PANE = 2;
	private static final int VIEW_BACK_HIDES_DIALOG = 3;
	// Lockout lengths in milliseconds that lockInput picks from lockoutIndex, e.g.
	// THREE_MINUTES_MS is 3 * 60 * 1000 = 180000.
	private static final int ONE_SECOND_MS = 1000;
	private static final int ONE_MINUTE_MS = 60 * ONE_SECOND_MS;
	private static final int TWO_MINUTES_MS = 2 * ONE_MINUTE_MS;
	private static final int THREE_MINUTES_MS = 3 * ONE_MINUTE_MS;
	private static final int FIVE_MINUTES_MS = 5 * ONE_MINUTE_MS;
	private static final int TEN_MINUTES_MS = 10 * ONE_MINUTE_MS;
	private static final int FIFTEEN_MINUTES_MS = 15 * ONE_MINUTE_MS;
	private static final int TWENTY_MINUTES_MS = 20 * ONE_MINUTE_MS;
	private static final int TWENTY_FIVE_MINUTES_MS = 25 * ONE_MINUTE_MS;
	private static final int THIRTY_FIVE_MINUTES_MS = 35 * ONE_MINUTE_MS;

	// These serve as dialog types for buildDialog and showViewWithDelay, and as header styles for
	// updateStatusText. 1 means the exit dialog or the normal locked header, and 2 means the retry
	// dialog or the error header.
	private static final int STATE_SHOW_EXIT_DIALOG = 1;
	private static final int STATE_SHOW_RETRY_DIALOG = 2;

	private static final int TYPE_FORGOT_PASSWORD = 1;
	private static final int TYPE_FORGOT_GESTURE = 2;

	private static final int POLL_DELAY_MS = 2000;

	// VIEW_BACK_NONE makes Back do nothing. VIEW_BACK_TO_CHOOSER returns to the loading pane with
	// the mode chooser.
	private final static int VIEW_BACK_NONE = 0;
	private final static int VIEW_BACK_TO_CHOOSER = 1;

	private static final String TAG = "ScreenLockWindow";

	TextView titleView;
	private TextView accountNameView;
	private Button confirmButton;

	private RelativeLayout accountNameLayout;
	private TextView accountEmailView;
	private LinearLayout accountEmailLayout;

	private LinearLayout headerLayout;
	private LinearLayout iconLayout;
	private ImageView statusIcon;
	private TextView statusTitleView;
	private TextView statusHintView;
	private RelativeLayout inputContainer;
	private TypefacedEdit codeEdit;

	private Button digit0Button;
	private Button digit1Button;
	private Button digit2Button;
	private Button digit3Button;
	private Button digit4Button;
	private Button digit5Button;
	private Button digit6Button;
	private Button digit7Button;
	private Button digit8Button;
	private Button digit9Button;
	private ImageButton emergencyButton;

	private ImageButton backspaceButton;

	private String accountName;
	private String accountEmail;

	// Lock flag set by setLockState. 0 is local mode, 1 and 5 count as pattern mode, and 2, 3 and
	// 4 as secure mode. It drives dialog text, pane layout, viewState and the report source.
	private int lockState;

	// Stored lock password, reloaded from GlobalPref by resetState and set to null by onClose.
	String password;
	DialogController dialogController;
	// The one timer this window holds. startPollingTimer, startFastTimer and callEmergency each
	// cancel it before scheduling a new one, so only the latest task stays scheduled through this
	// field.
	Timer timer;

	// Number of lockouts since the last resetState. lockInput picks the next delay from it and
	// then increments it.
	private int lockoutIndex;
	private View loadingView;
	private View patternPanel;
	private View errorPanel;
	private RelativeLayout passwordPanel;
	private LinearLayout codeLayout;

	private LinearLayout switchLayout;
	private TextView hintView;
	LockPatternView patternView;
	private TextView forgotLinkView;
	private RelativeLayout topLayout;
	private RelativeLayout modeLayout;
	private RelativeLayout confirmLayout;
	TextView timerView;
	private TextView messageView;
	private Button actionButton;

	// Holds the digits typed on the keypad. After each click that onClick does not mark handled,
	// the buffer is copied into passwordEdit.
	StringBuffer inputBuffer = null;
	// onClose reads this flag to report action 8 instead of 7, and in cloud local mode also to
	// send request 3002. resetState clears it.
	boolean pendingUnlock = false;
	int remainingAttempts = MAX_RETRY_COUNT;
	// Current lockout length in ms. lockInput sets it between one and thirty-five minutes, and
	// resetState puts it back to one second.
	int lockoutDelay = ONE_SECOND_MS;

	private boolean initialized = false;

	// Bound to the main looper, so its messages are handled on the UI thread whichever thread
	// sends them. onClose and resetState drop any queued messages 1 and 2.
	Handler handler = new LockHandler(this, Looper.getMainLooper());
	private LockPatternView.OnPatternListener patternListener = new LockPatternListener(this);
	
	// One of the VIEW_BACK_* values. Clicks, lockInput, resetState and showStateView set it, and
	// only onKey reads it.
	private int viewState = 0;

	public boolean cloudMode = false;
	// Pattern with two-digit minutes and two-digit seconds.
	SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
	Context context;

	public ScreenLockWindow(Context ctx) {
		// initialized stays false if initWindow throws, because the exception is only printed.
		// Callers learn the outcome through isInitialized.
		super(ctx);
		this.context = ctx;
		try {
			initWindow();
			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		// The window covers the whole display in a 32-bit RGBA format. FLAG_KEEP_SCREEN_ON is
		// added to the flags already in windowParams rather than replacing them.
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.height = LayoutParams.MATCH_PARENT;
		windowParams.width = LayoutParams.MATCH_PARENT;
		// keep the screen on
		windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated with a null parent, so the root's layout params from XML are not applied; the
		// window params above give its size.
		contentView = layoutInflater.inflate(R.layout.lock_screen_ui, null);

		// The root has to be focusable in touch mode to receive key events, which is how onKey
		// sees Back.
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(this);

		loadingView = contentView.findViewById(R.id.loading_container);
		patternPanel = contentView.findViewById(R.id.lock_pane_1);
		errorPanel = contentView.findViewById(R.id.lock_pane_2);

		// The dialog is part of contentView and starts hidden. showDialog below only fills it with
		// the default content; it does not show it.
		dialogController = new DialogController(context, contentView);
		dialogController.hide();

		inputContainer = (RelativeLayout) contentView.findViewById(R.id.secure_input_container);
		// code_input is also bound as passwordEdit in bindKeypadViews. Both fields refer to the
		// same widget, and showWindow resizes it through this one.
		codeEdit = (TypefacedEdit) contentView.findViewById(R.id.code_input);

		bindBasicViews();
		bindKeypadViews();

		initSecondaryViews();
		// Builds dialog type 0, the default branch of buildDialog, which holds the forgot-password
		// text with the masked email.
		showDialog();
	}

	private void bindBasicViews() {
		topLayout = (RelativeLayout) contentView.findViewById(R.id.title_container);
		modeLayout = (RelativeLayout) contentView.findViewById(R.id.unlock_method_container);
		confirmLayout = (RelativeLayout) contentView.findViewById(R.id.confirm_credential_container);
		timerView = (TextView) contentView.findViewById(R.id.timerView);
		messageView = (TextView) contentView.findViewById(R.id.txt_lock_desc);
		actionButton = (Button) contentView.findViewById(R.id.unlock_action_btn);
		actionButton.setOnClickListener(this);

		// Clicking the title opens either the default dialog or the credential check (see
		// onClick).
		titleView = (TextView) contentView.findViewById(R.id.title_view);
		titleView.setOnClickListener(this);
	}

	private void bindKeypadViews() {
		headerLayout = (LinearLayout) contentView.findViewById(R.id.header_layout);
		// The header starts in the theme color. updateStatusText later switches it between this
		// color and the error color.
		headerLayout.setBackgroundColor((context.getResources().getColor(ThemeUtils.getThemeColorRes())));
		iconLayout = (LinearLayout) contentView.findViewById(R.id.lock_icon_layout);
		statusIcon = (ImageView) contentView.findViewById(R.id.lock_icon);
		statusTitleView = (TextView) contentView.findViewById(R.id.status_title);
		statusHintView = (TextView) contentView.findViewById(R.id.status_hint);
		passwordPanel = (RelativeLayout) contentView.findViewById(R.id.pin_layout);
		codeLayout = (LinearLayout) contentView.findViewById(R.id.code_layout);

		switchLayout = (LinearLayout) contentView.findViewById(R.id.switch_method_link_container);
		hintView = (TextView) contentView.findViewById(R.id.switch_link_hint);

		patternView = (LockPatternView) contentView.findViewById(R.id.locker_pattern_view);
		// patternListener is a field initialiser, so it already exists when this runs.
		patternView.setOnPatternListener(patternListener);

		forgotLinkView = (TextView) contentView.findViewById(R.id.forgot_link_view);
		forgotLinkView.setOnClickListener(this);
		passwordEdit = (EditText) contentView.findViewById(R.id.code_input);
		// PasswordTextWatcher is notified on every setText, including the resyncs in onClick and
		// the reset in clearInput.
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
		passwordEdit.setOnClickListener(this);

		digit0Button = (Button) contentView.findViewById(R.id.digit_0);
		digit1Button = (Button) contentView.findViewById(R.id.digit_1);
		digit2Button = (Button) contentView.findViewById(R.id.digit_2);
		digit3Button = (Button) contentView.findViewById(R.id.digit_3);
		digit4Button = (Button) contentView.findViewById(R.id.digit_4);
		digit5Button = (Button) contentView.findViewById(R.id.digit_5);
		digit6Button = (Button) contentView.findViewById(R.id.digit_6);
		digit7Button = (Button) contentView.findViewById(R.id.digit_7);
		digit8Button = (Button) contentView.findViewById(R.id.digit_8);
		digit9Button = (Button) contentView.findViewById(R.id.digit_9);

		digit0Button.setOnClickListener(this);
		digit1Button.setOnClickListener(this);
		digit2Button.setOnClickListener(this);
		digit3Button.setOnClickListener(this);
		digit4Button.setOnClickListener(this);
		digit5Button.setOnClickListener(this);
		digit6Button.setOnClickListener(this);
		digit7Button.setOnClickListener(this);
		digit8Button.setOnClickListener(this);
		digit9Button.setOnClickListener(this);

		backspaceButton = (ImageButton) contentView.findViewById(R.id.backspace);
		emergencyButton = (ImageButton) contentView.findViewById(R.id.pad_call_emergency);

		backspaceButton.setOnClickListener(this);
		backspaceButton.setOnLongClickListener(this);

		emergencyButton.setOnClickListener(this);

		// Created last. The click handlers null-check the buffer, so input before this point is
		// ignored.
		inputBuffer = new StringBuffer();
	}

	public void initSecondaryViews() {
		contentView.findViewById(R.id.reset_password_button).setVisibility(View.VISIBLE);

		int height = DimenUtils.getScreenHeight(context);
		ImageView downIconView = (ImageView) contentView.findViewById(R.id.down_icon);
		RelativeLayout.LayoutParams downIconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The top margin is 13% of screen height. For example, 1920 px gives 249.6, which the cast
		// truncates to 249.
		downIconParams.setMargins(0, (int) (height * 0.13), 0, 0);
		downIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		downIconView.setLayoutParams(downIconParams);

		confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
		accountNameView = (TextView) contentView.findViewById(R.id.txt_account_name);
		accountNameLayout = (RelativeLayout) contentView.findViewById(R.id.nameLayout);

		accountEmailView = (TextView) contentView.findViewById(R.id.txt_account_email);
		accountEmailLayout = (LinearLayout) contentView.findViewById(R.id.mailLayout);
		confirmButton.setOnClickListener(this);
	}

	public void showDialog() {
		try {
			// Failures are logged instead of thrown, so a bad resource does not abort initWindow
			// after the views are bound.
			buildDialog(0);
		} catch (Exception e) {
			DebugLog.error(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	private boolean isPatternMode() {
		// Pattern, secure and local mode split lockState values 0 to 5. Any other value matches
		// none of them, and callers fall through to their default branches.
		return lockState == 1 || lockState == 5;
	}

	private boolean isSecureMode() {
		return lockState == 2 || lockState == 4 || lockState == 3;
	}

	private boolean isLocalMode() {
		return lockState == 0;
	}

	private void buildDialog(int type) {
		if (contentView != null) {
			// Every call first resets the title, button text, cancelable flag, button and icon
			// visibility, and both listeners. Each type then overrides only what differs from this
			// base.
			if (isLocalMode()) {
				dialogController.setTitle(R.string.lock_window_dialog_title_local);
			} else {
				dialogController.setTitle(R.string.lock_window_dialog_title);
			}
			dialogController.setButtonText(R.string.dialog_ok);
			dialogController.setCancelable(true);
			dialogController.setButtonVisibility(true, false);
			dialogController.setIconVisibility(false, false);
			dialogController.setOnButtonClickListener(this);
			dialogController.setSecondaryListener(this);

			switch (type) {
			case STATE_SHOW_EXIT_DIALOG:
				// Local mode (lockState 0) matches neither branch. It only logs, keeping the base
				// title and whatever message an earlier call set.
				if (isPatternMode()) {
					dialogController.setTitle(R.string.lock_window_dialog_title);
					dialogController.setMessage(R.string.lock_window_dialog_exit);
					dialogController.setButtonText(R.string.lock_window_dialog_button_exit);
					dialogController.setOnButtonClickListener(new CancelClickListener(this));
				} else if (isSecureMode()) {
					String content = context.getResources().getString(R.string.lock_window_dialog_exit_code, maskEmail());
					dialogController.setMessageText(Html.fromHtml(content));
				} else {
					DebugLog.error(TAG, "incorrect dialog content id: " + type);
				}
				break;
			case STATE_SHOW_RETRY_DIALOG:
				// The retry dialog shows both buttons and the block icon. Its primary button is
				// routed to RetryClickListener instead of this window.
				dialogController.setButtonVisibility(true, true);
				dialogController.setIconVisibility(true, false);
				dialogController.setIcon(R.drawable.ic_lock_dialog_block_indicator);
				dialogController.setTitle(R.string.lock_window_dialog_title);
				dialogController.setMessage(R.string.lock_window_dialog_retry);
				dialogController.setButtonText(R.string.lock_window_dialog_button_retry);
				dialogController.setOnButtonClickListener(new RetryClickListener(this));
				break;
			case 3:
				dialogController.setButtonVisibility(true, true);
				dialogController.setIconVisibility(true, false);
				// Type 3 is the only dialog that is not cancelable. If Html parsing throws, the
				// plain string is shown instead.
				dialogController.setCancelable(false);
				dialogController.setIcon(R.drawable.ic_lock_dialog_block_indicator);
				try {
					dialogController.setMessageText(Html.fromHtml(getStringSafe(R.string.lock_window_dialog_incorrect)));
				} catch (Exception e) {
					dialogController.setMessageText(getStringSafe(R.string.lock_window_dialog_incorrect));
				}
				dialogController.setButtonText(R.string.lock_window_dialog_button_config);
				dialogController.setOnButtonClickListener(new SettingsClickListener(this));
				break;
			default:
				// Type 0 and any unknown type end here. cloudMode picks which forgot-password
				// message wraps the masked email.
				if (cloudMode) {
					String content = context.getResources().getString(R.string.msg_forgot_password_iastolen, maskEmail());
					dialogController.setMessageText(Html.fromHtml(content));
				} else {
					String content = context.getResources().getString(R.string.msg_go_to_google, maskEmail());
					dialogController.setMessageText(Html.fromHtml(content));
				}
				break;
			}
		}
	}

	private String maskEmail() {
		GlobalPref preferenceManager = GlobalPref.getInstance();
		// A null or empty bound email skips all masking and is returned as is.
		String email = preferenceManager.getBoundEmail();
		try {
			if (!TextUtils.isEmpty(email)) {
				if (email.length() > 2) {
					String username = email.substring(1, email.indexOf("@") - 1);
					if (!TextUtils.isEmpty(username)) {

						StringBuffer star = new StringBuffer();
						for (int i = 0; i < username.length(); i++) {
							star.append("*");
						}
						email = email.replace(username, star.toString());
					}
				} else {
					// A length of 1 or 2 keeps only the first character, so ab becomes a**.
					email = email.substring(0, 1);
					email += "**";
				}

			}
		} catch (Exception e) {
			email = "***@gmail.com";
			DebugLog.error(TAG, e.getMessage());
			e.printStackTrace();
		}
		return email;
	}

	final void lockInput() {
		// Reports action 12 as a failure. Only local mode passes cloudMode, because reportEvent
		// uses the flag only when lockState is 0.
		if (isLocalMode()) {
			reportActionWithFlag(cloudMode, 12, false);
		} else {
			reportAction(12, false);
		}

		try {
			// Disables every digit, backspace and the edit, and greys their text and icon so the
			// lockout is visible.
			digit0Button.setEnabled(false);
			digit1Button.setEnabled(false);
			digit2Button.setEnabled(false);
			digit3Button.setEnabled(false);
			digit4Button.setEnabled(false);
			digit5Button.setEnabled(false);
			digit6Button.setEnabled(false);
			digit7Button.setEnabled(false);
			digit8Button.setEnabled(false);
			digit9Button.setEnabled(false);
			backspaceButton.setEnabled(false);

			digit0Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit1Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit2Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit3Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit4Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit5Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit6Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit7Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit8Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));
			digit9Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text_disabled));

			backspaceButton.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_lock_keypad_delete_disable));

			passwordEdit.setEnabled(false);

		} catch (Exception e) {
			// Any failure reports the exception, closes the overlay, broadcasts lock_screen_error
			// and returns before lockoutIndex changes.
			MyCrashHandler.getInstance().reportException(e);
			closeWindow();
			notifyError();
			e.printStackTrace();
			return;
		}

		// The delay grows with each lockout since the last reset: 1, 2, 3, 5, 10, 15, 20, 25
		// minutes, then 35 minutes from the ninth on. For example, index 2 gives 180000 ms and
		// leaves index at 3.
		if (lockoutIndex == 0) {
			lockoutDelay = ONE_MINUTE_MS;
		} else if (lockoutIndex == 1) {
			lockoutDelay = TWO_MINUTES_MS;
		} else if (lockoutIndex == 2) {
			lockoutDelay = THREE_MINUTES_MS;
		} else if (lockoutIndex == 3) {
			lockoutDelay = FIVE_MINUTES_MS;
		} else if (lockoutIndex == 4) {
			lockoutDelay = TEN_MINUTES_MS;
		} else if (lockoutIndex == 5) {
			lockoutDelay = FIFTEEN_MINUTES_MS;
		} else if (lockoutIndex == 6) {
			lockoutDelay = TWENTY_MINUTES_MS;
		} else if (lockoutIndex == 7) {
			lockoutDelay = TWENTY_FIVE_MINUTES_MS;
		} else if (lockoutIndex >= 8) {
			lockoutDelay = THIRTY_FIVE_MINUTES_MS;
		}

		lockoutIndex++;

		// Sends message 1 now and posts LockoutTimerTask to the same main-looper handler, so the
		// task runs on the UI thread 5 seconds later.
		handler.sendEmptyMessage(1);
		titleView.setVisibility(View.INVISIBLE);
		handler.postDelayed(new LockoutTimerTask(this), 5000);
		viewState = VIEW_BACK_NONE;
		// Shows the loading pane with the confirm layout and leaves the dialog as it is. This
		// branch of showStateView also sets viewState to VIEW_BACK_NONE.
		showStateView(true, false, false, false);
		// Local, non-cloud locks additionally open the default forgot-password dialog.
		if (lockState == 0 && !cloudMode) {
			showView(true);
		}
	}

	final void unlockInput() {
		try {
			// Reverses lockInput's view changes. lockoutIndex and lockoutDelay are untouched, so
			// the next lockout still escalates; only resetState rewinds them.
			digit0Button.setEnabled(true);
			digit1Button.setEnabled(true);
			digit2Button.setEnabled(true);
			digit3Button.setEnabled(true);
			digit4Button.setEnabled(true);
			digit5Button.setEnabled(true);
			digit6Button.setEnabled(true);
			digit7Button.setEnabled(true);
			digit8Button.setEnabled(true);
			digit9Button.setEnabled(true);
			backspaceButton.setEnabled(true);

			digit0Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit1Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit2Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit3Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit4Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit5Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit6Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit7Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit8Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
			digit9Button.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));

			backspaceButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_lock_keypad_delete_normal));

			passwordEdit.setEnabled(true);
		} catch (Exception e) {
			// Failures are handled as in lockInput: report, close, then broadcast
			// lock_screen_error.
			MyCrashHandler.getInstance().reportException(e);
			closeWindow();
			notifyError();
			e.printStackTrace();
		}
	}

	final void updateStatusText(int type) {
		try {
			// Type 1 restores the normal locked header, and type 2 shows the error header with the
			// remaining attempts. Other types change nothing.
			switch (type) {
			case STATE_SHOW_EXIT_DIALOG:
				headerLayout.setBackgroundColor((context.getResources().getColor(ThemeUtils.getThemeColorRes())));
				iconLayout.setGravity(Gravity.CENTER_VERTICAL);
				iconLayout.setPadding(DimenUtils.dpToPx(context, 5), 0, DimenUtils.dpToPx(context, 5), 0);
				LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) statusIcon.getLayoutParams();
				iconParams.setMargins(DimenUtils.dpToPx(context, 30),DimenUtils.dpToPx(context, 10), 0, 0);
				statusIcon.setLayoutParams(iconParams);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(R.drawable.ic_lock_pane_header_lock_icon);
				statusTitleView.setText(R.string.lock_window_status_locked);
				hintView.setText(R.string.lock_window_pattern_hint);
				forgotLinkView.setText(R.string.lock_window_forgot_pattern_link);
				statusTitleView.setTextSize(19);
				statusTitleView.getPaint().setFakeBoldText(false);
				statusHintView.setVisibility(View.GONE);
	
				// The local-mode hint text is set even though the hint was just hidden, so it
				// already holds the right text if another path makes it visible.
				if (lockState == 0) {
					statusHintView.setText(context.getString(R.string.lock_window_status_hint_local));
				}
				break;
			case STATE_SHOW_RETRY_DIALOG:
				if (StyleUtils.isAlternateStyle()) {
					headerLayout.setBackgroundColor((context.getResources().getColor(R.color.lock_pane_header_status_error_bg_icings)));
				} else {
					headerLayout.setBackgroundColor((context.getResources().getColor(R.color.lock_pane_header_status_error_bg)));
				}
				iconLayout.setGravity(Gravity.CENTER_VERTICAL);
				iconLayout.setPadding(0, 0, 0, 0);
				statusIcon.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams iconParams1 = (LinearLayout.LayoutParams) statusIcon.getLayoutParams();
				iconParams1.setMargins(DimenUtils.dpToPx(context, 30), 0, 0, 0);
				statusIcon.setLayoutParams(iconParams1);
				statusIcon.setImageResource(R.drawable.ic_lock_pane_header_error_icon);
	
				// Local mode names an incorrect PIN, and the other modes name an incorrect
				// pattern.
				if (lockState == 0) {
					statusTitleView.setText(context.getString(R.string.msg_pin_verify_incorrect));
				} else {
					statusTitleView.setText(R.string.lock_window_status_incorrect_pattern);
				}
				statusTitleView.setTextSize(19);
				statusTitleView.getPaint().setFakeBoldText(false);
	
				statusHintView.setVisibility(View.VISIBLE);
				// remainingAttempts is formatted into the string, e.g. 2 after one wrong entry
				// from the starting 3.
				statusHintView.setText(context.getString(R.string.lock_window_status_retry, remainingAttempts));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MyCrashHandler.getInstance().reportException(e);
			closeWindow();
			notifyError();
			e.printStackTrace();
		}
	}

	public void onClose() {
		GlobalPref preferenceManager = GlobalPref.getInstance();
		// Lock status 1 and lock mode 0 are written and committed before any reporting or closing.
		preferenceManager.setLockStatus(1);
		preferenceManager.setLockMode(0);
		preferenceManager.commit();

		accountName = null;
		accountEmail = null;
		password = null;

		// Drops queued messages 1 and 2 so none is handled after the window is gone.
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
		// In non-local modes the pattern is cleared. Secure modes 2, 3 and 4 send protocol request
		// 3002, and the report is action 8 when pendingUnlock is set, else 7.
		if (!isLocalMode()) {
			patternView.clearPattern();
			if (lockState == 3 
					|| lockState == 4
					|| lockState == 2) {
				new ProtocolRequest("3002").send(null);
			}
			if (pendingUnlock) {
				reportAction(8, true);
			} else {
				reportAction(7, true);
			}
		} else if (!cloudMode) {
			reportActionWithFlag(false, 8, true);
		} else {
			// In cloud local mode the flag is cleared after use, and the cloud lock code is
			// blanked on both paths.
			if (pendingUnlock) {
				reportActionWithFlag(true, 8, true);
				pendingUnlock = false;
				new ProtocolRequest("3002").send(null);
			} else {
				reportActionWithFlag(true, 7, true);
			}
			GlobalPref.getInstance().setCloudLockCode("");
		}

		// The overlay is closed before the message with the app name is shown.
		closeWindow();
		if (context != null)
			AppInfoUtils.showMessage(context, getStringSafe(R.string.app_name), true);
	}

	private void confirmCredentials() {
		// With a network on API 14 and later, this shows the retry dialog (type 2), whose button
		// goes to RetryClickListener. Otherwise it shows the exit dialog (type 1).
		boolean hasNetwork = CommonUtils.isNetworkConnected(context);
		DebugLog.info(TAG, "start confirm credentials, hasAvaiableNetwork: " + hasNetwork);
		if (hasNetwork) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				showViewWithDelay(true, STATE_SHOW_EXIT_DIALOG);
			} else {
				showViewWithDelay(true, STATE_SHOW_RETRY_DIALOG);
			}
		} else {
			showViewWithDelay(true, STATE_SHOW_EXIT_DIALOG);
		}
	}

	final void launchGoogleConfirm() {
		// The new-task flag is needed because the context may not be an Activity. Single-top
		// avoids stacking another copy of the activity on top of itself.
		Intent intent = new Intent(context, ConfirmCredentialsActivityForLock.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Polling starts only if the activity launched. Otherwise the exit dialog is shown in its
		// place.
		if (CommonUtils.startActivitySafely(context, intent)) {
			DebugLog.info(TAG, "wait for Google Account Confirmation Activity...");
			startPollingTimer();
		} else {
			DebugLog.error(TAG, "Can't launch Google Confirm Credentials activity");
			showViewWithDelay(true, STATE_SHOW_EXIT_DIALOG);
		}
	}

	private void startPollingTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// The start time is handed to CredentialsPollTask. The task first runs after 200 ms and
		// then every 50 ms on the Timer's own background thread.
		long currentTime = System.currentTimeMillis();

		timer = new Timer(); // Recreate
		timer.schedule(new CredentialsPollTask(this, currentTime), 200, 50);
	}

	final void startFastTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer(); // Recreate
		// Same replacement pattern as startPollingTimer, but FastPollTask runs every 10 ms and
		// receives no start time.
		timer.schedule(new FastPollTask(this), 200, 10);
	}

	private void callEmergency() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			// An explicit component targets the phone app's emergency dialer activity.
			intent.setComponent(ComponentName.unflattenFromString("com.android.phone/.EmergencyDialer"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			CommonUtils.startActivitySafely(context, intent);
			// The sleep blocks the calling thread for 300 ms before the overlay is removed. From
			// onClick that is the UI thread.
			SystemClock.sleep(300);
			closeWindow();

			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

			// EmergencyPollTask starts at once and repeats every 10 ms, replacing any earlier
			// timer task.
			timer = new Timer();
			timer.schedule(new EmergencyPollTask(this), 0, 10);
		} catch (Exception e) {
			// Failures are handled the same way as in lockInput: report, close, then broadcast.
			MyCrashHandler.getInstance().reportException(e);
			closeWindow();
			notifyError();
			e.printStackTrace();
		}
		return;
	}

	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		CommonUtils.startActivitySafely(context, intent);
	}

	public boolean isDialerForeground(Context context) {
		// Reads the package of the top activity of the most recent task. Any failure, including an
		// empty task list, yields false.
		boolean ret = false;
		try {
			String currPackage = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
			// This is an exact package match, while isGsfForeground uses a prefix.
			if ("com.android.phone".equals(currPackage)) {
				ret = true;
			}
		} catch (Exception e) {
		} catch (Throwable t) {
		}
		return ret;
	}

	// 检查Google Service Framework是否在前台
	public boolean isGsfForeground(Context context) {
		// Any exception or error while reading the top task yields false.
		boolean ret = false;
		try {
			String currPackage = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
			if (currPackage.startsWith("com.google.android.gsf")) {
				ret = true;
			}
		} catch (Exception e) {
		} catch (Throwable t) {

		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		// handled set to true means the click changed panes, so the edit text is left alone. False
		// means the edit is resynced from inputBuffer after the switch.
		boolean handled = false;
		switch (v.getId()) {
		case R.id.title_view:
			// The title click sets Back to close whatever dialog it opens.
			viewState = VIEW_BACK_HIDES_DIALOG;
			if (isLocalMode()) {
				showView(true);
				reportActionWithFlag(cloudMode, 9, false);
			} else {
				confirmCredentials();
				reportAction(9, false);
			}
			handled = true;
			break;
		case R.id.dialog_button:
		// Both start the credential check. handled stays false, so the edit is resynced as well.
		case R.id.forgot_link_view:
			confirmCredentials();
			break;
		case R.id.unlock_action_btn:
			// showStateView's input branch overwrites this value whenever lockState is 0 to 5.
			viewState = VIEW_BACK_TO_CHOOSER;
			showStateView(false, false, true, true);
			if (isLocalMode()) {
				reportActionWithFlag(cloudMode, 15, false);
				handled = true;
			} else {
				reportAction(15, false);
				handled = true;
			}
			break;
		// Each digit button appends its own digit. The order of the cases does not matter.
		case R.id.digit_0:
			appendDigit(0);
			break;
		case R.id.digit_1:
			appendDigit(1);
			break;
		case R.id.digit_9:
			appendDigit(9);
			break;
		case R.id.digit_8:
			appendDigit(8);
			break;
		case R.id.digit_7:
			appendDigit(7);
			break;
		case R.id.digit_6:
			appendDigit(6);
			break;
		case R.id.digit_5:
			appendDigit(5);
			break;
		case R.id.digit_4:
			appendDigit(4);
			break;
		case R.id.digit_3:
			appendDigit(3);
			break;
		case R.id.digit_2:
			appendDigit(2);
			break;
		case R.id.backspace:
			// Removes the last digit. On an empty buffer it does nothing, and the later resync
			// rewrites the same text.
			if (null != inputBuffer) {
				int len = inputBuffer.length();
				DebugLog.info(TAG, "【onClick】点击删除键length：" + len);
				if (len != 0) {
					inputBuffer.deleteCharAt(len - 1);
				}
			}
			break;
		case R.id.pad_call_emergency:
			callEmergency();
			// The cloud flag is passed in every mode, but reportEvent uses it only when lockState
			// is 0.
			reportActionWithFlag(cloudMode, 3, false);
			handled = true;
			break;
		case R.id.close_pattern_btn:
			showView(false);
			handled = true;
			break;
		case R.id.close_btn:
			showView(false);
			handled = true;
			break;
		case R.id.confirm_button:
			// As with unlock_action_btn, showStateView replaces this viewState for lockState 0 to
			// 5.
			viewState = VIEW_BACK_TO_ERROR_PANE;
			showStateView(false, false, true, true);
			if (isLocalMode()) {
				reportActionWithFlag(cloudMode, 11, false);
				handled = true;
			} else {
				reportAction(11, false);
				handled = true;
			}
			break;
		default:
			break;
		}
		if (!handled) {
			// Copies the buffer into the edit and moves the cursor to the end. For example, after
			// digits 1, 2 and 3 the edit shows 123 with the cursor after 3.
			if (passwordEdit != null) {
				String input = null;
				if (inputBuffer != null) {
					input = inputBuffer.toString();
				}
				try {
					passwordEdit.setText(input);
					passwordEdit.setSelection(passwordEdit.getText().toString().length());
				} catch (Exception e) {
					e.printStackTrace();
					MyCrashHandler.getInstance().reportException(e);
				}
			}
		}
	}

	private void appendDigit(int digit) {
		if (null != inputBuffer) {
			// An int appends as its decimal text, so 7 adds the character 7.
			inputBuffer.append(digit);
		}
	}

	private void showView(boolean show) {
		// Type 0 selects the default forgot-password dialog in buildDialog.
		showViewWithDelay(show, 0);
	}

	private void showViewWithDelay(boolean show, int type) {
		if (show) {
			// Showing keeps the input pane if it is visible and otherwise brings up the loading
			// pane. It hides the error pane, rebuilds the dialog for the type and shows it.
			if (patternPanel.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
			errorPanel.setVisibility(View.GONE);

			try {
				buildDialog(type);
			} catch (Exception e) {
				DebugLog.error(TAG, e.getMessage());
				e.printStackTrace();
			}
			dialogController.show();
		} else {
			// Hiding only closes the dialog over the input pane. Otherwise it goes back to the
			// loading pane, keeping the confirm layout if that was showing, or else the mode
			// chooser.
			if (patternPanel.getVisibility() == View.VISIBLE) {
				dialogController.hide();
			} else if (confirmLayout.getVisibility() == View.VISIBLE) {
				showStateView(true, false, false, true);
			} else {
				showStateView(true, true, false, true);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		// A long press on backspace clears everything. Returning false leaves the long press
		// unconsumed, so a click may follow; it finds the buffer empty and deletes nothing.
		case R.id.backspace:
			if (null != inputBuffer && passwordEdit != null)
				clearInput();
			break;
		default:
			break;
		}
		return false;
	}

	final void clearInput() {
		if (passwordEdit != null) {
			// Setting empty text also notifies PasswordTextWatcher, and the normal key color is
			// restored.
			passwordEdit.setText("");
			passwordEdit.setTextColor(context.getResources().getColor(R.color.lock_keypad_button_text));
		}
		if (inputBuffer != null) {
			inputBuffer.delete(0, inputBuffer.length());
		}
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void resetState() {
		// Restores the normal header, three attempts, the first lockout step, no Back action, no
		// pending unlock and empty input.
		updateStatusText(STATE_SHOW_EXIT_DIALOG);
		remainingAttempts = MAX_RETRY_COUNT;
		lockoutDelay = ONE_SECOND_MS;
		lockoutIndex = 0;
		viewState = VIEW_BACK_NONE;
		pendingUnlock = false;
		clearInput();

		// Queued messages are removed before the keypad is re-enabled, so none from before the
		// reset is handled after it.
		if (handler != null) {
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
		unlockInput();

		// The password is reloaded last from GlobalPref, after onClose may have set it to null.
		password = GlobalPref.getInstance().getLockPassword();
	}

	/*
	 * 切换View，参数用于获取accountName和accountEmail
	 */
	public boolean switchView(AccessCode setting) {
		boolean ret = false;
		// Texts and input are reset even if the view switch below fails. Exceptions here are only
		// printed.
		try {
			refreshTexts();
			resetState();
		} catch (Exception e) {
			e.printStackTrace();
		}

		DebugLog.info(TAG, "【changView】mLockFlag：" + lockState);

		// Non-local modes: 4 shows the error pane with the account from the argument, and 5 with
		// the stored access code. Other values show the mode chooser.
		if (lockState != 0) {
			if (lockState == 4) {
				ret = showStateView(false, false, false, true);
				setAccountInfo(setting);
				reportAction(5, false);
			} else if (lockState == 5) {
				ret = showStateView(false, false, false, true);
				setAccountInfo(GlobalPref.getInstance().getAccessCode());
				reportAction(13, false);
			} else {
				ret = showStateView(true, true, false, true);
			}
			// Extra reports for modes 3, 1 and 2. Modes 4 and 5 already reported above.
			if (lockState == 3) {
				reportAction(6, false);
			} else if (lockState == 1) {
				reportAction(14, false);
			} else if (lockState == 2) {
				reportAction(16, false);
			}

		} else {
			// switch view by according to the lock mode
			DebugLog.info(TAG, "【changView】mIsCloud：" + cloudMode);
			// Cloud local locks use the stored local lock type: 3 shows the error pane with the
			// account, and 2 the mode chooser. Any other type returns false without changing
			// panes.
			if (cloudMode) { // In cloud mode
				if (GlobalPref.getInstance().getLocalLockType() == 3) {
					reportActionWithFlag(true, 5, false);
					ret = showStateView(false, false, false, true);
					setAccountInfo(setting);
				} else if (GlobalPref.getInstance().getLocalLockType() == 2) {
					reportActionWithFlag(true, 6, false);
					ret = showStateView(true, true, false, true);
				} else {
					ret = false;
				}
			} else { // Not cloud mode
				if (GlobalPref.getInstance().getLocalLockType() == 3) {
					reportActionWithFlag(false, 13, false);
					ret = showStateView(false, false, false, true);
				} else if (GlobalPref.getInstance().getLocalLockType() == 2) {
					reportActionWithFlag(false, 14, false);
					ret = showStateView(true, true, false, true);
				} else {
					ret = false;
				}
				// Shows whatever name and email the fields already hold. setAccountName or
				// setAccountInfo must run first for them to appear.
				refreshAccountInfo();
			}
		}
		DebugLog.info(TAG, "【changView】：密码为：pass:" + (TextUtils.isEmpty(password) ? "" : "******"));
		return ret;
	}

	final boolean showStateView(boolean showLoading, boolean showMode, boolean showInput, boolean hideDialog) {
		// Shows exactly one of three panes: loading (with chooser or confirm layout), input
		// (pattern pane), or error. It returns true unless a view call threw.
		boolean hasSecured = false;
		try {
			if (showLoading) {
				loadingView.setVisibility(View.VISIBLE);
				// The chooser variant sets Back to return here. The confirm-layout variant sets
				// Back to do nothing.
				if (showMode) {
					modeLayout.setVisibility(View.VISIBLE);
					topLayout.setBackgroundResource(R.drawable.ic_lock_screen_top_bg);
					confirmLayout.setVisibility(View.GONE);

					viewState = VIEW_BACK_TO_CHOOSER;
				} else {
					modeLayout.setVisibility(View.GONE);
					topLayout.setBackgroundResource(R.drawable.ic_lock_screen_top_bg_gesture);
					confirmLayout.setVisibility(View.VISIBLE);

					viewState = VIEW_BACK_NONE;
				}

				// The title text depends only on whether the mode is local.
				if (!isLocalMode()) {
					titleView.setText(context.getResources().getString(R.string.lock_window_forgot_pattern_link));
				} else {
					titleView.setText(context.getResources().getString(R.string.lock_window_dialog_title_local));
				}
				patternPanel.setVisibility(View.GONE);
				errorPanel.setVisibility(View.GONE);
			} else if (showInput) {
				errorPanel.setVisibility(View.GONE);
				// Non-local modes hide the PIN entry and show the pattern hint, method switch and
				// forgot link. Local mode shows the PIN entry and keypad instead.
				if (lockState != 0) {
					passwordPanel.setBackgroundColor(context.getResources()
							.getColor(R.color.lock_pane_pin_bg));
					passwordEdit.setVisibility(View.GONE);
					hintView.setVisibility(View.VISIBLE);
					codeLayout.setVisibility(View.GONE);

					switchLayout.setVisibility(View.VISIBLE);
					forgotLinkView.setVisibility(View.VISIBLE);
				} else { // LOCAL_LOCK_MODE
					passwordEdit.setVisibility(View.VISIBLE);
					hintView.setVisibility(View.GONE);
					codeLayout.setVisibility(View.VISIBLE);

					switchLayout.setVisibility(View.GONE);
					forgotLinkView.setVisibility(View.GONE);
					passwordPanel.setBackgroundColor(context.getResources()
							.getColor(R.color.lock_pane_header_bg));
				}

				patternPanel.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);

				// viewState decides what Back does in onKey(). States 4 and 5 (and local lock type
				// 3) map to VIEW_BACK_TO_ERROR_PANE and the rest to VIEW_BACK_TO_CHOOSER. Any other
				// lockState leaves viewState as it was.
				if (lockState != 0) {
					if (lockState == 4 
							|| lockState == 5) {
						viewState = VIEW_BACK_TO_ERROR_PANE;
					} 
					else if (lockState == 3
							|| lockState == 1
							|| lockState == 2) {
						viewState = VIEW_BACK_TO_CHOOSER;
					}
				} else {
					if (GlobalPref.getInstance().getLocalLockType() == 3) {
						viewState = VIEW_BACK_TO_ERROR_PANE;
					} else {
						viewState = VIEW_BACK_TO_CHOOSER;
					}
				}
			} else {
				patternPanel.setVisibility(View.GONE);
				errorPanel.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
			}
			// hideDialog set to false keeps the dialog as it is, which lockInput relies on.
			if (hideDialog) {
				dialogController.hide();
			}
			// Set to true only if every view call above succeeded. On failure the overlay is
			// closed and lock_screen_error is broadcast.
			hasSecured = true;
		} catch (Exception e) {
			MyCrashHandler.getInstance().reportException(e);
			closeWindow();
			notifyError();
			e.printStackTrace();
		}
		return hasSecured;

	}

	public void setAccountInfo(AccessCode setting) {
		// A null setting is ignored, leaving the fields and rows unchanged.
		if (setting != null) {
			this.accountName = setting.getAccountName();
			this.accountEmail = setting.getAccountEmail();
			refreshAccountInfo();
		}
	}

	private void refreshAccountInfo() {
		if (accountNameLayout != null) {
			// Each row is shown only when its text is non-empty, and hidden otherwise.
			if (accountNameView != null && !TextUtils.isEmpty(accountName)) {
				accountNameLayout.setVisibility(View.VISIBLE);
				accountNameView.setText(accountName);
			} else {
				accountNameLayout.setVisibility(View.GONE);
			}
		}

		if (accountEmailLayout != null) {
			if (accountEmailView != null && !TextUtils.isEmpty(this.accountEmail)) {
				accountEmailLayout.setVisibility(View.VISIBLE);
				accountEmailView.setText(accountEmail);
			} else {
				accountEmailLayout.setVisibility(View.GONE);
			}
		}
	}

	private void reportAction(int event, boolean isSuccess) {
		// A null flag means reportEvent treats local mode as a local source.
		reportEvent(null, event, isSuccess);
	}

	private void reportActionWithFlag(boolean isCloud, int event, boolean isSuccess) {
		reportEvent(isCloud, event, isSuccess);
	}

	private void reportEvent(Boolean isCloud, int event, boolean isSuccess) {
		// Builds one LockReport. For example, a failed action 12 in mode 4 gets result 0, source
		// Remote and lock type Pattern.
		LockReport report = new LockReport();
		report.action = event;
		if (isSuccess) {
			report.result = 1;
		} else {
			report.result = 0;
		}
		// The time is in whole seconds since the epoch, cast to int.
		report.time = (int) (System.currentTimeMillis() / 1000L);

		// The source comes from lockState in non-local modes and from the cloud flag in local
		// mode. A non-local value outside 1 to 5 leaves source at its default.
		if (!isLocalMode()) {
			if (lockState == 4
					|| lockState == 3) {
				report.source = ReportSource.Remote.value;
			} else if (lockState == 5
					|| lockState == 1) {
				report.source = ReportSource.Local.value;
			} else if (lockState == 2) {
				report.source = ReportSource.SMS.value;
			}
		} else {
			if (isCloud != null && isCloud) {
				report.source = ReportSource.Remote.value;
			} else {
				report.source = ReportSource.Local.value;
			}
		}

		// Modes 1 to 5 report Pattern, and local mode or any other value reports Code.
		if (isPatternMode() || isSecureMode()) {
			report.lockType = ReportType.Pattern.value;
		} else {
			report.lockType = ReportType.Code.value;
		}

		ReportManager.getInstance().submit(report);
	}

	public void setCloudMode(boolean isCloud) {
		this.cloudMode = isCloud;
	}

	public boolean isCloud() {
		return this.cloudMode;
	}

	public void setLockState(int lockFlag) {
		// Only stores the flag. Views and dialog text change on the next switchView or
		// buildDialog.
		this.lockState = lockFlag;
	}

	// Always returns true, so every key reaching the content view is consumed, including Back.
	// Back steps from the input pane to the mode chooser (VIEW_BACK_TO_CHOOSER) or to the error
	// pane (VIEW_BACK_TO_ERROR_PANE). With VIEW_BACK_HIDES_DIALOG it closes the dialog, with
	// VIEW_BACK_NONE it does nothing.
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		DebugLog.info(TAG, "【onKey】mshwoView:" + viewState);
		switch (keyCode) {
		// Only keyCode is checked, so one Back press runs its branch for both the down and the up
		// event. The chooser branch sets viewState back to VIEW_BACK_TO_CHOOSER through
		// showStateView.
		case KeyEvent.KEYCODE_BACK:
			if (viewState == VIEW_BACK_TO_CHOOSER) {
				viewState = VIEW_BACK_NONE;
				showStateView(true, true, false, true);
			} else if (viewState == VIEW_BACK_TO_ERROR_PANE) {
				viewState = VIEW_BACK_NONE;
				showStateView(false, false, false, true);
			} else if (viewState == VIEW_BACK_HIDES_DIALOG) {
				showView(false);
			}
			break;
		default:
			break;
		}
		return true;
	}

	// Same code_input widget as codeEdit, used for text entry and the enabled state.
	EditText passwordEdit;

	public void refreshTexts() {
		// Reapplies the localized strings. A lookup that fails yields null from getStringSafe,
		// which the TextView shows as empty.
		if (contentView != null) {
			((TextView) contentView.findViewById(R.id.pad_sub_title)).setText(getStringSafe(R.string.lock_window_pad_sub_title));
			if (actionButton != null) {
				actionButton.setText(getStringSafe(R.string.msg_retry_view_name));
			}
			((TextView) contentView.findViewById(R.id.title_view)).setText(getStringSafe(R.string.lock_window_dialog_title_local));
			if (messageView != null) {
				messageView.setText(getStringSafe(R.string.msg_move_to_cloud));
			}
			((TextView) contentView.findViewById(R.id.txt_notice_part1)).setText(getStringSafe(R.string.msg_google_account));
			((TextView) contentView.findViewById(R.id.txt_notice_part2)).setText(getStringSafe(R.string.msg_google_account_verify));
			((TextView) contentView.findViewById(R.id.txt_notice_part3)).setText(getStringSafe(R.string.msg_choose_account));
			if (confirmButton != null) {
				confirmButton.setText(getStringSafe(R.string.msg_retry_view_name));
			}
			dialogController.setButtonText(R.string.dialog_ok);
		}
	}

	final String getStringSafe(int id) {
		// Returns null instead of throwing when the lookup fails.
		String ret = null;
		try {
			ret = context.getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public boolean isInitialized() {
		// False when initWindow threw in the constructor.
		return initialized;
	}

	private void notifyError() {
		// Broadcasts the lock_screen_error action so a receiver can react after the overlay was
		// closed on a failure.
		if (context != null)
			context.sendBroadcast(new Intent("lock_screen_error"));
	}

	@Override
	public void showWindow() {
		super.showWindow();

		// Any leftover pattern is cleared on every show.
		if (patternView != null) {
			patternView.clearPattern();
		}

		// On small screens from API 11 on, the pattern view is shrunk to 75% and the code entry
		// row to 36 px.
		if (isSmallScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			scaleView(patternView, 0.75f);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputContainer.getLayoutParams();
			// LayoutParams sizes are raw pixels, so these are 5 px margins and a 36 px height
			// regardless of density.
			params.setMargins(0, 5, 0, 5);
			params.height = 36;
			inputContainer.setLayoutParams(params);

			RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) codeEdit.getLayoutParams();
			viewParams.height = 36;
			codeEdit.setLayoutParams(viewParams);
		}
	}

	@SuppressLint("NewApi")
	private void scaleView(View v, float ratio) {
		try {
			// Calls setScaleX and setScaleY through reflection. If either is missing or fails, the
			// error is printed and the view keeps its size.
			Method method = View.class.getDeclaredMethod("setScaleX", float.class);
			method.invoke(v, ratio);
			method = View.class.getDeclaredMethod("setScaleY", float.class);
			method.invoke(v, ratio);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSmallScreen() {
		boolean result = false;
		if (windowManager != null) {
			Display display = windowManager.getDefaultDisplay();
			if (display != null) {
				int width = display.getWidth();
				// A screen counts as small when its area is at most 76800 pixels. 240 x 320
				// qualifies, while 320 x 480 (153600) does not.
				if (display.getHeight() * width <= 320L * 240L) {
					result = true;
				}
			}
		}

		return result;
	}
}
