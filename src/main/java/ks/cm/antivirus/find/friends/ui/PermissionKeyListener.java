/*
 * Key listener for the permission dialog that treats Back as leaving the invitation screen.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the permission dialog leaves the screen as well.
 */
class PermissionKeyListener implements DialogInterface.OnKeyListener {
    private final ResponseInvitationActivity activity;

    PermissionKeyListener(ResponseInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of Back acts; it both dismisses the dialog and finishes the activity,
        // and returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            activity.finish();
            return true;
        }
        return false;
    }
}
