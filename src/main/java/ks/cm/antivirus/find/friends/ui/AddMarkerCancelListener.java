/*
 * Only dismisses the dialog. The typed text is never read and the helper is never called, so
 * nothing is stored.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Cancel of a marked-place dialog: it closes and nothing changes.
 */
class AddMarkerCancelListener implements View.OnClickListener {
    private final CommonShowDialog dialog;

    AddMarkerCancelListener(MarkPlaceDialogHelper helper, CommonShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
