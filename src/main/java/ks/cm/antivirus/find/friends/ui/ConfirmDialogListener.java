/*
 * Accepts the invitation from the response screen's confirm dialog. The dialog closes first, then
 * the activity's responder answers for the screen's friend with accept set to true.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

class ConfirmDialogListener implements View.OnClickListener {
    private final ResponseInvitationActivity activity;
    private final CommonShowDialog dialog;

    ConfirmDialogListener(ResponseInvitationActivity activity, CommonShowDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.responder.respond(activity.friendId, true);
    }
}
