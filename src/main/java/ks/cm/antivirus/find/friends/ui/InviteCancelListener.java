/*
 * Reports a cancel on the invite dialog and closes it. The event carries the code given by the
 * screen, so the confirm, cancel and back reports of one dialog share the same code.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.FriendReportEvent;

/**
 * Cancel of the invite dialog: reported, and the dialog closes.
 */
class InviteCancelListener implements View.OnClickListener {
    private final CommonShowDialog dialog;
    private final int code;

    InviteCancelListener(ChooseFriendGuideActivity activity, CommonShowDialog dialog, int code) {
        this.dialog = dialog;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        FindReporter.getInstance().report(new FriendReportEvent(1, 2, code));
        dialog.dismiss();
    }
}
