/*
 * A text watcher for the search box; only afterTextChanged acts, once per edit, on the whole
 * trimmed text.
 */
package ks.cm.antivirus.find.friends.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alterel.locatefamily.R;

/**
 * Searches the contacts again on each change of the search box; in guide mode the clear button
 * shows while the box holds text.
 */
class SearchTextWatcher implements TextWatcher {
    private final ChooseFriendGuideActivity activity;

    SearchTextWatcher(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming makes a box of only spaces count as empty: the clear button hides and
        // startContactSearch gets an empty key.
        String key = s.toString().trim();
        if (activity.mGuideMode) {
            activity.findViewById(R.id.btn_back_search).setVisibility(key.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // The search runs on every edit in both modes, even when trimming leaves the key
        // unchanged.
        activity.startContactSearch(key);
    }
}
