/*
 * Reuses the add-marker cancel behaviour for the delete-place dialog, so cancel there acts exactly
 * as cancel when adding a place.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Cancel of a marked-place dialog: it closes and nothing changes.
 */
class DeleteMarkerCancelListener extends AddMarkerCancelListener {
    DeleteMarkerCancelListener(MarkPlaceDialogHelper helper, CommonShowDialog dialog) {
        super(helper, dialog);
    }
}
