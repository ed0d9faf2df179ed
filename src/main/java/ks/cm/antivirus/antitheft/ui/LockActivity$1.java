package ks.cm.antivirus.antitheft.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * The eye of the code dialog: shows the typed code, or hides it again.
 */
class LockActivity$1 implements View.OnClickListener {
	final LockActivity activity;
	final EditText inputField;

	LockActivity$1(LockActivity activity, EditText inputField) {
		this.activity = activity;
		this.inputField = inputField;
	}

	@Override
	public void onClick(View v) {
		if (inputField.getTransformationMethod() instanceof PasswordTransformationMethod) {
			inputField.setTransformationMethod(null);
		} else {
			inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		inputField.setSelection(inputField.getText().length());
	}
}
