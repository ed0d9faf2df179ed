/*
 * Hands a member list and a chosen id to the bar in a Runnable, to be posted to the UI thread.
 */
package ks.cm.antivirus.find.friends.ui;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.find.friends.interfaces.IUser;

/**
 * Puts a new member list into the bar on the UI thread; userId -1 lets the bar choose.
 */
class SetUsersRunnable implements Runnable {
    private final FindFamilyScrollBarLayout layout;
    private final List<IUser> users;
    private final long userId;

    SetUsersRunnable(FindFamilyScrollBarLayout layout, List<IUser> users, long userId) {
        this.layout = layout;
        // The list is copied here, so later changes to the caller's list don't reach the bar after
        // posting.
        this.users = new ArrayList<IUser>(users);
        this.userId = userId;
    }

    @Override
    public void run() {
        layout.users = users;
        layout.selectedUserId = userId;
        // Both fields are set before rebuildItems, which reads them.
        layout.rebuildItems();
    }
}
