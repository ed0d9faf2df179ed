/*
 * Shows a themed lock page with two ways forward: an unlock button that opens a code dialog, and a
 * link that opens a web page. Each of them is reported to ReportManager before it acts.
 * showPasswordDialog builds the dialog from small static listeners: one shows or hides the typed
 * code, one shows that toggle only while there is text, and OK and Cancel close the dialog. OK
 * writes the code and lock status to GlobalPref and, when a pattern is set, clears the lock code
 * through the remote service connected in onCreate.
 */
package ks.cm.antivirus.antitheft.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.locatefamily.R;
import com.ijinshan.common.log.DebugLog;

import ks.cm.antivirus.antitheft.BrowserLauncher;
import ks.cm.antivirus.antitheft.account.AccessCode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternUtils;
import ks.cm.antivirus.antitheft.report.LockReport;
import ks.cm.antivirus.antitheft.report.ReportManager;
import ks.cm.antivirus.antitheft.report.ReportSource;
import ks.cm.antivirus.antitheft.report.ReportType;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AppInfoUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

public class LockActivity extends KsBaseActivity implements View.OnClickListener {

	public static final String TAG = "LockActivity";
	public static final String LOCK_SCREEN_ERROR = "lock_screen_error";

	public boolean unlockPending;
	private RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// CodeOkClickListener later uses this instance's getRemoteService; exceptions from that
		// call are caught there.
		RemoteDataCaller.getInstance().connect(null);

		setContentView(R.layout.lock_layout);

		initViews();
		initDialogs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.log(TAG, "【onResume】");
	}

	private void initViews() {
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.l_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		TextView mTitle = (TextView) findViewById(R.id.al_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText(R.string.at_lock_screen);

		rootLayout = (RelativeLayout)findViewById(R.id.lock_root);

		// The whole page takes the theme colour as its background.
		rootLayout.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
		((LinearLayout) findViewById(R.id.lf_unlock_button)).setOnClickListener(this);
		((TextView) findViewById(R.id.lf_text)).setText(getString(R.string.lf_unlock_lock1));
		TextView findphoneText = (TextView) findViewById(R.id.lf_url_pc);
		findphoneText.setText(Html.fromHtml(getResources().getString(R.string.lf_url_pc)));
		findphoneText.setOnClickListener(this);
	}

	private void initDialogs() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_back:
            	finish();
                break;

            case R.id.lf_unlock_button:
            	// Reason 1 marks the unlock button and 2 the web link; the report is sent before
            	// the dialog or the browser opens.
            	reportUnlockEvent(1);
    			showPasswordDialog();
                break;

            case R.id.lf_url_pc:
            	reportUnlockEvent(2);
        		String lfUrl = "http://antitheft.example?f=m";
        		BrowserLauncher.openUrl(LockActivity.this, lfUrl);
        		break;
        }
	}

	private void showPasswordDialog() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// A new dialog is built on every tap. The same EditText is shared by the show-code toggle,
		// the text watcher and OK, which reads the code from it.
		final View mInputDialogView = layoutInflater.inflate(R.layout.dialog_input, null);
		final ShowDialog dialog = new ShowDialog(this, R.style.NoBackDialog, mInputDialogView);
		final EditText inputCodeView = (EditText) mInputDialogView.findViewById(R.id.input_code_view);
		final ImageView showPasswordButton = (ImageView) mInputDialogView.findViewById(R.id.show_password_button);

		AppInfoUtils.setupEditText(this, inputCodeView);

	    showPasswordButton.setOnClickListener(new ShowCodeClickListener(inputCodeView));

	    inputCodeView.addTextChangedListener(new ShowCodeButtonWatcher(showPasswordButton));

		final Button cancelBtn = (Button) mInputDialogView.findViewById(R.id.input_code_btn_cancel);
		Button okBtn  = (Button) mInputDialogView.findViewById(R.id.input_code_btn_ok);

		okBtn.setOnClickListener(new CodeOkClickListener(dialog, inputCodeView));

		cancelBtn.setOnClickListener(new CodeCancelClickListener(dialog));
		dialog.show();
	}

	@Override
	public void onBackPressed() {
	super.onBackPressed();
	}

	private void reportUnlockEvent(int reason) {
		LockReport lockReport = new LockReport();
		lockReport.action = reason;
		// The lock type is Pattern when a pattern is set and Code otherwise; the source is always
		// Local and the result always 0.
		lockReport.lockType = LockPatternUtils.isPatternSet()?ReportType.Pattern.value:ReportType.Code.value;
		lockReport.source = ReportSource.Local.value;
		lockReport.result = 0;
		// Stored as whole seconds: 5,500 ms becomes 5.
		lockReport.time = (int) (System.currentTimeMillis() / 1000);
		ReportManager.getInstance().submit(lockReport);
	}

	/**
	 * The eye of the code dialog: shows the typed code, or hides it again.
	 */
	private static class ShowCodeClickListener implements View.OnClickListener {
		final EditText inputField;

		ShowCodeClickListener(EditText inputField) {
			this.inputField = inputField;
		}

		@Override
		public void onClick(View v) {
			if (inputField.getTransformationMethod() instanceof PasswordTransformationMethod) {
				// A null transformation shows the text as typed; the else branch masks it again.
				inputField.setTransformationMethod(null);
			} else {
				inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Puts the caret back after the last character after switching.
			inputField.setSelection(inputField.getText().length());
		}
	}

	/**
	 * Shows the eye of the code dialog only while a code is typed.
	 */
	private static class ShowCodeButtonWatcher implements TextWatcher {
		final ImageView showPasswordButton;

		ShowCodeButtonWatcher(ImageView showPasswordButton) {
			this.showPasswordButton = showPasswordButton;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// INVISIBLE rather than GONE keeps the button's space in the layout while the field is
			// empty.
			showPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * OK of the code dialog: a typed code is stored as the access code (lock status 5), no code
	 * gives lock status 1; with a pattern set, the remote lock code is cleared.
	 */
	private static class CodeOkClickListener implements View.OnClickListener{
		final ShowDialog dialog;
		final EditText inputField;

		CodeOkClickListener(ShowDialog dialog, EditText inputField){
			this.dialog = dialog;
			this.inputField = inputField;
		}

		@Override
		public void onClick(View v) {
			// The dialog closes before the code is read; OK always closes it, whatever was typed.
			dialog.dismiss();
			String inputCode = inputField.getText().toString();
			// An empty field sets lock status 1 and leaves any stored access code as it was; a
			// typed code replaces the stored one.
			if (!TextUtils.isEmpty(inputCode)) {
				AccessCode accessCode = new AccessCode();
				accessCode.setCode(inputCode);
				GlobalPref.getInstance().setAccessCode(accessCode);
				GlobalPref.getInstance().setLockStatus(5);
			}else {
				GlobalPref.getInstance().setLockStatus(1);
			}

			// Runs in both cases: when a pattern is set, the remote lock code is set to the empty
			// string, and any exception from the remote call is printed and ignored.
			if (LockPatternUtils.isPatternSet()) {
				try {
					RemoteDataCaller.getInstance().getRemoteService().updateLockCode("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Cancel of the code dialog: closes it and leaves the lock as it was.
	 */
	private static class CodeCancelClickListener implements View.OnClickListener {
		final ShowDialog dialog;

		CodeCancelClickListener(ShowDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
