package ks.cm.antivirus.antitheft.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the eye of the code dialog only while a code is typed.
 */
class LockActivity$2 implements TextWatcher {
	final LockActivity activity;
	final EditText inputField;
	final ImageView showPasswordButton;

	LockActivity$2(LockActivity activity, EditText inputField, ImageView showPasswordButton) {
		this.activity = activity;
		this.inputField = inputField;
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
		showPasswordButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
