/*
 * Wraps a ProgressDialog made through create(). The wrapper only passes calls on, so show,
 * isShowing and dismiss behave as the platform dialog does.
 */
package ks.cm.antivirus.antitheft.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's "please wait" dialog: a spinner with one line of text.
 */
public class CommonLoadingDialog {

    private final ProgressDialog dialog;

    private CommonLoadingDialog(Context context) {
        dialog = new ProgressDialog(context);
        // Indeterminate: a spinner with no progress value.
        dialog.setIndeterminate(true);
    }

    public static CommonLoadingDialog create(Context context) {
        return new CommonLoadingDialog(context);
    }

    public void setMessageText(int resId) {
        // The text is looked up through the dialog's own context.
        dialog.setMessage(dialog.getContext().getText(resId));
    }

    public void setDismissible(boolean dismissible) {
        dialog.setCancelable(dismissible);
        // One flag covers both the back key and a touch outside.
        dialog.setCanceledOnTouchOutside(dismissible);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
