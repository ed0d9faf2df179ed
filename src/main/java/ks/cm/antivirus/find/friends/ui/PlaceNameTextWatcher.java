/*
 * Keeps the place-name dialog in step with the typed text by calling back into
 * MarkPlaceDialogHelper after every edit.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * While the place name changes: the clear button shows when there is text, a name equal to a
 * preset selects that preset, and an earlier error goes away.
 */
class PlaceNameTextWatcher implements TextWatcher {
    private final MarkPlaceDialogHelper helper;
    private final ImageView clearButton;

    PlaceNameTextWatcher(MarkPlaceDialogHelper helper, ImageView clearButton, EditText editText) {
        this.helper = helper;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field hides the clear button with GONE, so the button takes no space.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // Runs after every change, including text set from code, so the preset selection always
        // follows the current text.
        helper.selectPreset(s.toString());
        helper.showErrorMessage(0);
    }
}
