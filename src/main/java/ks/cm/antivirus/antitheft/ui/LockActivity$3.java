package ks.cm.antivirus.antitheft.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import ks.cm.antivirus.antitheft.account.AccessCode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.remotedata.RemoteDataCaller;

class LockActivity$3 implements View.OnClickListener{
	final LockActivity activity;
	final ShowDialog dialog;
	final EditText inputField;

	LockActivity$3(LockActivity activity, ShowDialog dialog, EditText inputField){
		this.activity = activity;
		this.dialog = dialog;
		this.inputField = inputField;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		String inputCode = inputField.getText().toString();
		if (!TextUtils.isEmpty(inputCode)) {
			AccessCode accessCode = new AccessCode();
			accessCode.setCode(inputCode);
			GlobalPref.getInstance().setAccessCode(accessCode);
			GlobalPref.getInstance().setLockStatus(5);
		}else {
			GlobalPref.getInstance().setLockStatus(1);
		}

		if (LockPatternUtils.isPatternSet()) {
			try {
				RemoteDataCaller.getInstance().getRemoteService().updateLockCode("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
