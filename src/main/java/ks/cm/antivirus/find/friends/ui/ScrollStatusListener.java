/*
 * Copies the push layout's status into the activity's mSearchActive flag on every status change.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.view.PushScrollLayout;

/**
 * While the list panel is pushed up, back first brings it down (mSearchActive).
 */
class ScrollStatusListener implements PushScrollLayout.OnStatusChangeListener {
    private final ChooseFriendGuideActivity activity;

    ScrollStatusListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChange(int status) {
        // Any status other than STATUS_PUSHED clears the flag, so it is true only while the panel
        // is pushed.
        activity.mSearchActive = status == PushScrollLayout.STATUS_PUSHED;
    }
}
