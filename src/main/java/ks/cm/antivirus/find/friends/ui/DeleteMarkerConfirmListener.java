/*
 * Supplies the delete step that MarkerChangeListener runs for a marked place's dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.find.friends.db.FriendDatabase;

/**
 * Confirm of the delete dialog: the place is deleted.
 */
class DeleteMarkerConfirmListener extends MarkerChangeListener {
    DeleteMarkerConfirmListener(MarkPlaceDialogHelper helper, CommonShowDialog dialog) {
        super(helper, dialog);
    }

    @Override
    void change(long placeId) {
        FriendDatabase.getInstance().deleteMarkedPlace(placeId);
    }
}
