/*
 * Reads the helper's edit text and checks its length through the helper. It then either shows an
 * error through the helper or submits the name.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import com.alterel.locatefamily.R;

import ks.cm.antivirus.antitheft.ui.CommonShowDialog;

/**
 * Confirm of the add-place dialog: an empty or too long name is refused with its message and the
 * dialog stays; a good one is stored and the dialog closes.
 */
class AddMarkerConfirmListener implements View.OnClickListener {
    private final MarkPlaceDialogHelper helper;
    private final CommonShowDialog dialog;

    AddMarkerConfirmListener(MarkPlaceDialogHelper helper, CommonShowDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so both the length check and the stored name ignore leading and trailing
        // spaces.
        String desc = helper.editText.getText().toString().trim();
        switch (helper.checkInputLength(desc)) {
        case EMPTY:
            helper.showErrorMessage(R.string.gm_tag_empty_error);
            break;
        case TOO_LONG:
            helper.showErrorMessage(R.string.gm_tag_too_long_error);
            break;
        // Any result other than EMPTY or TOO_LONG is accepted, and the name is submitted before
        // the dialog closes.
        default:
            helper.submitMarker(desc);
            dialog.dismiss();
            break;
        }
    }
}
