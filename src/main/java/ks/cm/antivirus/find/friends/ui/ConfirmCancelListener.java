/*
 * Closes the confirm dialog of the invitation screen without answering, so the invitation stays
 * unanswered until the user confirms.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ConfirmCancelListener implements View.OnClickListener {
    private final CommonShowDialog dialog;

    ConfirmCancelListener(ResponseInvitationActivity activity, CommonShowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
