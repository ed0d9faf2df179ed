/*
 * Updates the bar when a member's data changes: it redraws that member's item and tells the
 * selected-data listener if the member is the selected one.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * Redraws the item of a changed member, and tells the host when it is the selected one.
 */
class UserChangeNotification implements IUserCollectionNotifier.UserNotification {
    private final FindFamilyScrollBarLayout layout;

    UserChangeNotification(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onUserChanged(IUser user) {
        FindFriendsItemView item = layout.itemViews.get(user.getId());
        // A member with no item view, or whose view holds no user yet, is ignored.
        if (item == null || item.getIUser() == null) {
            return;
        }
        // The view takes the new user object first, because setUserName and updateStatusIcon read
        // from it.
        item.setIUser(user);
        item.setUserName();
        item.updateStatusIcon();
        // The host hears about the change only when the id matches layout.selectedUserId.
        if (user.getId() == layout.selectedUserId && layout.selectedDataChangeListener != null) {
            layout.selectedDataChangeListener.onSelectedUserDataChanged(user);
        }
    }
}
