/*
 * Invites just one contact from the list. The activity's selection is replaced by this contact,
 * and then the parent confirm reports the event, closes the dialog, sends the invites and
 * finishes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendItem;

/**
 * Confirm of the list mode's invite dialog: the one contact becomes the selection and is invited.
 */
class InviteSingleConfirmListener extends InviteConfirmListener {
    private final ChooseFriendGuideActivity activity;
    private final ChooseFriendItem friend;

    InviteSingleConfirmListener(ChooseFriendGuideActivity activity, CommonShowDialog dialog, int code,
            ChooseFriendItem friend) {
        super(activity, dialog, code);
        this.activity = activity;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // The selection must be set before super.onClick, which sends to whatever is selected.
        // Clearing it first drops any earlier picks.
        activity.mSelectedFriends.clear();
        activity.mSelectedFriends.add(friend);
        super.onClick(v);
    }
}
