/*
 * Deletes the friend once the user confirms. The dialog closes first, then MenuDeleteFriend
 * removes the friend locally and in the cloud, and the activity finishes because it has no friend
 * left to show.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Activity;
import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FriendRecord;

/**
 * Confirm of the delete dialog: the friend is removed here and in the cloud, and the screen closes.
 */
class DeleteConfirmListener implements View.OnClickListener {
    private final Activity activity;
    private final FriendRecord friend;
    private final CommonShowDialog dialog;

    DeleteConfirmListener(Activity activity, FriendRecord friend, CommonShowDialog dialog) {
        this.activity = activity;
        this.friend = friend;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MenuDeleteFriend.deleteFriend(activity, friend);
        activity.finish();
    }
}
