/*
 * Forwards each preset button click to MarkPlaceDialogHelper.applyPresetText with the clicked
 * view, which picks the text from that view.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

/**
 * A preset button (Home, Work, School) puts its label into the place name.
 */
class SuggestionClickListener implements View.OnClickListener {
    private final MarkPlaceDialogHelper helper;

    SuggestionClickListener(MarkPlaceDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.applyPresetText(v);
    }
}
