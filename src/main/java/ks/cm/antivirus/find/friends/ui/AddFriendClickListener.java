/*
 * Forwards a click to the layout's addFriendListener, read at click time; with none set, the click
 * does nothing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    private final FindFamilyScrollBarLayout layout;

    AddFriendClickListener(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.addFriendListener != null) {
            layout.addFriendListener.onAddFriend();
        }
    }
}
