/*
 * Click listener that only dismisses the given permission dialog; the activity argument is not
 * kept.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class PermissionDialogListener implements View.OnClickListener {
    private final CommonShowDialog dialog;

    PermissionDialogListener(ResponseInvitationActivity activity, CommonShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
