package ks.cm.antivirus.antitheft.ui;

import android.view.View;

import ks.cm.antivirus.main.ShowDialog;

/**
 * Cancel of the code dialog: closes it and leaves the lock as it was.
 */
class LockActivity$4 implements View.OnClickListener {
	final LockActivity activity;
	final ShowDialog dialog;

	LockActivity$4(LockActivity activity, ShowDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
