/*
 * Constructing it starts the loader, which wraps each stored friend as a FriendUser;
 * onLoadFinished swaps in the new list and calls the listeners. Until the first delivery, getUsers
 * returns an empty list.
 */
package ks.cm.antivirus.find.friends.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;

/**
 * The family as one screen sees it. A loader of the screen's LoaderManager reads FriendDatabase
 * while the screen is started, and again on every change, and then tells the registered parties.
 */
public class UserCollection implements IUserCollectionNotifier, IUserCollectionQuerier,
        LoaderManager.LoaderCallbacks<List<IUser>> {
    private static final int LOADER_ID = 0x46464c;

    private final Context context;
    private List<IUser> users = new ArrayList<IUser>();
    private final List<UserNotification> userNotifications = new ArrayList<UserNotification>();
    private final List<CollectionNotification> collectionNotifications =
            new ArrayList<CollectionNotification>();

    UserCollection(Context context, LoaderManager loaderManager) {
        this.context = context;
        // initLoader reuses a loader already kept under this id in the same LoaderManager and
        // sends its results to this object instead of creating a new one.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public List<IUser> getUsers() {
        // This is the list object the loader delivered, not a copy; each load replaces it rather
        // than changing it.
        return users;
    }

    @Override
    public void registerUserNotification(UserNotification notification) {
        // A plain list add, so a listener registered twice is called twice per load, and one
        // unregister removes only one of the entries.
        userNotifications.add(notification);
    }

    @Override
    public void unregisterUserNotification(UserNotification notification) {
        userNotifications.remove(notification);
    }

    @Override
    public void registerCollectionNotification(CollectionNotification notification) {
        collectionNotifications.add(notification);
    }

    @Override
    public void unregisterCollectionNotification(CollectionNotification notification) {
        collectionNotifications.remove(notification);
    }

    @Override
    public Loader<List<IUser>> onCreateLoader(int id, Bundle args) {
        return new UsersLoader(context);
    }

    @Override
    public void onLoadFinished(Loader<List<IUser>> loader, List<IUser> data) {
        users = data;
        // Copies of the listener lists are walked, so a listener may unregister itself or others
        // during its call. Collection notices go first; then every user goes to every user
        // listener.
        for (CollectionNotification n : new ArrayList<CollectionNotification>(collectionNotifications)) {
            n.onCollectionChanged();
        }
        for (UserNotification n : new ArrayList<UserNotification>(userNotifications)) {
            for (IUser u : data) {
                n.onUserChanged(u);
            }
        }
    }

    /**
     * Nothing is cleared on reset; getUsers keeps returning the last list.
     */
    @Override
    public void onLoaderReset(Loader<List<IUser>> loader) {
    }

    static class UsersLoader extends Loader<List<IUser>> {
        private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

        UsersLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // Unregistering first keeps a restarted loader from holding the observer twice. With
            // notifyForDescendants false, only changes reported for CONTENT_URI itself trigger a
            // reload.
            getContext().getContentResolver().unregisterContentObserver(observer);
            getContext().getContentResolver().registerContentObserver(FriendDatabase.CONTENT_URI, false, observer);
            forceLoad();
        }

        @Override
        protected void onForceLoad() {
            // The query runs on the thread that called forceLoad, and the result is delivered at
            // once.
            List<IUser> list = new ArrayList<IUser>();
            for (FriendRecord f : FriendDatabase.getInstance().queryFriends(null, null)) {
                list.add(new FriendUser(f));
            }
            deliverResult(list);
        }

        @Override
        protected void onReset() {
            getContext().getContentResolver().unregisterContentObserver(observer);
        }
    }
}
