/*
 * Clears the place-name field on a tap by setting it to the empty string, so whatever the user
 * typed is discarded at once.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;
import android.widget.EditText;

/**
 * The clear button of the place name empties it.
 */
class ClearTextClickListener implements View.OnClickListener {
    private final EditText editText;

    ClearTextClickListener(MarkPlaceDialogHelper helper, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
    }
}
