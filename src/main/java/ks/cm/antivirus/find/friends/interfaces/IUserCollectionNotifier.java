/*
 * Listeners register for two kinds of notice. After each load from FriendDatabase, UserCollection
 * sends one collection notice to each collection listener, then one user notice per member to each
 * user listener.
 */
package ks.cm.antivirus.find.friends.interfaces;

/**
 * Tells registered parties when family members change.
 */
public interface IUserCollectionNotifier {
    interface UserNotification {
        /** Called for each member whose data may have changed. */
        void onUserChanged(IUser user);
    }

    interface CollectionNotification {
        /** Called when members may have been added, removed or changed. */
        void onCollectionChanged();
    }

    void registerUserNotification(UserNotification notification);

    void unregisterUserNotification(UserNotification notification);

    void registerCollectionNotification(CollectionNotification notification);

    void unregisterCollectionNotification(CollectionNotification notification);
}
