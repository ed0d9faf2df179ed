/*
 * Clears the activity's restore offer when the guide dialog closes, so DialogActionListener can no
 * longer restore from a dialog that is gone.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.DialogInterface;

/**
 * A closed guide dialog drops the restore offer.
 */
class GuideDismissListener implements DialogInterface.OnDismissListener {
    private final FindFriendsActivity activity;

    GuideDismissListener(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.restoreOperation = null;
    }
}
