/*
 * Supplies the step that MarkerChangeListener runs when the user confirms turning a place's
 * reminder on.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FriendDatabase;

/**
 * Confirm of the reminder dialog: the place's reminder is turned on.
 */
class EnableReminderConfirmListener extends MarkerChangeListener {
    EnableReminderConfirmListener(MarkPlaceDialogHelper helper, CommonShowDialog dialog) {
        super(helper, dialog);
    }

    @Override
    void change(long placeId) {
        FriendDatabase.getInstance().setMarkedPlaceReminder(placeId, true);
    }
}
