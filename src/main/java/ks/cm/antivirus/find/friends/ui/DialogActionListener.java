/*
 * Handles the restore guide dialog's buttons. Only the positive button acts, and only while the
 * activity still holds a restore offer.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * The guide dialog's confirm restores the family the cloud offered and moves on to the family page.
 */
class DialogActionListener implements CommonShowDialog.OnActionListener {
    private final FindFriendsActivity activity;

    DialogActionListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int which) {
        // restoreOperation is set to null when the guide dialog is dismissed, so this check avoids
        // a call on a cleared offer.
        if (which == DialogInterface.BUTTON_POSITIVE && activity.restoreOperation != null) {
            activity.restoreOperation.restore();
            activity.switchIfFamilyExists();
        }
    }
}
