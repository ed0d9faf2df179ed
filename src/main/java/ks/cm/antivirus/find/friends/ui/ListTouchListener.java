/*
 * Hides the soft keyboard at the start of each touch on the contact list.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the contact list closes the keyboard; the list handles the touch itself.
 */
class ListTouchListener implements View.OnTouchListener {
    private final ChooseFriendGuideActivity activity;

    ListTouchListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) activity.hideKeyboard();
        // Returning false leaves the event unconsumed, so the list still scrolls and takes clicks.
        return false;
    }
}
