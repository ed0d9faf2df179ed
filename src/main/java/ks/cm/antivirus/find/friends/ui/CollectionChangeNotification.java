/*
 * Refills the family bar whenever the user collection changes. It reads the users again through
 * the bar's querier and reselects the id that was selected before, so a reload keeps the user's
 * choice.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * Refills the bar from the collection, keeping the selection.
 */
class CollectionChangeNotification implements IUserCollectionNotifier.CollectionNotification {
    private final FindFamilyScrollBarLayout layout;

    CollectionChangeNotification(FindFamilyScrollBarLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCollectionChanged() {
        layout.setUsersAndSelect(layout.querier.getUsers(), layout.selectedUserId);
    }
}
