/*
 * Reloads the marked-place list on every collection change, without checking what changed.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

/**
 * The stored data changed: the marked places are loaded again.
 */
class MarkPlaceCollectionNotification implements IUserCollectionNotifier.CollectionNotification {
    private final MarkPlaceShowActivity activity;

    MarkPlaceCollectionNotification(MarkPlaceShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCollectionChanged() {
        activity.loadPlaces();
    }
}
