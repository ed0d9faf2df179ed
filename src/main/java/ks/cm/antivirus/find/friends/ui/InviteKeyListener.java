/*
 * Reports a back press on the invite dialog without handling it. Only the key-up of BACK is
 * reported, so one press counts once, and returning false lets the dialog close as it normally
 * would.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import ks.cm.antivirus.find.friends.report.FindReporter;
import ks.cm.antivirus.find.friends.report.FriendReportEvent;

/**
 * Back on the invite dialog is reported; the dialog then closes as usual.
 */
class InviteKeyListener implements DialogInterface.OnKeyListener {
    private final int code;

    InviteKeyListener(ChooseFriendGuideActivity activity, int code) {
        this.code = code;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            FindReporter.getInstance().report(new FriendReportEvent(1, 3, code));
        }
        return false;
    }
}
