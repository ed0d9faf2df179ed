/*
 * Handles the search box's editor action by closing the keyboard and nothing more.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search key: the search already follows the text, so only the keyboard closes.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final ChooseFriendGuideActivity activity;

    SearchEditorActionListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.hideKeyboard();
        // Returning true consumes every actionId, so the editor does no default handling such as
        // moving focus.
        return true;
    }
}
