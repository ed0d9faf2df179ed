/*
 * Reads mGuideMode on each tap, so a change of mode applies from the next tap.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.adapter.ChooseFriendItem;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendsAdapter;

/**
 * A row's check box: in guide mode it toggles the row like a tap on the row, in list mode it
 * invites that contact.
 */
class AdapterSelectListener implements ChooseFriendsAdapter.OnSelectListener {
    private final ChooseFriendGuideActivity activity;

    AdapterSelectListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {
        if (activity.mGuideMode) {
            // Passes a null parent, a null view and id 0, so onItemClick must rely on the position
            // alone.
            activity.onItemClick(null, null, position, 0);
        } else {
            activity.inviteSingleFriend((ChooseFriendItem) activity.mAdapter.getItem(position), true);
        }
    }
}
