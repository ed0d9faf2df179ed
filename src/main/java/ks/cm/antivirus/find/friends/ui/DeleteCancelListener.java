/*
 * Dismisses the delete dialog on cancel; no friend data is touched and the screen stays open.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Cancel of the delete dialog: it closes.
 */
class DeleteCancelListener implements View.OnClickListener {
    private final CommonShowDialog dialog;

    DeleteCancelListener(Activity activity, CommonShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
