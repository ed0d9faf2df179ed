/*
 * Confirm-button handler for marked-place dialogs. Subclasses supply change(), and onClick runs
 * the shared sequence around it.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Confirm of a dialog that changes one marked place (the helper's friendId holds its id): the
 * change is stored, synced to the cloud, and the listener, if any, is told.
 */
abstract class MarkerChangeListener implements View.OnClickListener {
    private final MarkPlaceDialogHelper helper;
    private final CommonShowDialog dialog;

    MarkerChangeListener(MarkPlaceDialogHelper helper, CommonShowDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    abstract void change(long placeId);

    @Override
    public void onClick(View v) {
        // The database change must come first, because the update thread reads and syncs whatever
        // is stored; the listener and the dismissal follow.
        change(helper.friendId);
        helper.startUpdateThread();
        if (helper.userInfoChangeListener != null) helper.userInfoChangeListener.onUserInfoChanged();
        dialog.dismiss();
    }
}
