/*
 * Starts the invitations when the invite dialog is confirmed. The confirm is reported with the
 * screen's code, the dialog closes, the activity sends invites to every contact in its selection,
 * and then it finishes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.FriendReportEvent;

/**
 * Confirm of the invite dialog: every selected contact is invited, and the screen closes.
 */
class InviteConfirmListener implements View.OnClickListener {
    private final ChooseFriendGuideActivity activity;
    private final CommonShowDialog dialog;
    private final int code;

    InviteConfirmListener(ChooseFriendGuideActivity activity, CommonShowDialog dialog, int code) {
        this.activity = activity;
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        FindReporter.getInstance().report(new FriendReportEvent(1, 1, code));
        dialog.dismiss();
        // Subclasses fill the selection before calling this, because sending reads the selection
        // at this point.
        activity.sendInvitesToSelected();
        activity.finish();
    }
}
