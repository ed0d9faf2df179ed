/*
 * Reloads the history only when the changed user's id equals the activity's friendId; changes to
 * other users are ignored.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * The shown friend changed: the history is loaded again.
 */
class LocationHistoryNotification implements IUserCollectionNotifier.UserNotification {
    private final LocationHistoryActivity activity;

    LocationHistoryNotification(LocationHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserChanged(IUser user) {
        if (user.getId() == activity.friendId) activity.loadHistory();
    }
}
