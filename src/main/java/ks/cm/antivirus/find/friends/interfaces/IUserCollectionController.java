/*
 * UserCollectionControllerImpl implements it by calling the cloud and merging the answer into
 * FriendDatabase.
 */
package ks.cm.antivirus.find.friends.interfaces;

/**
 * Loads the family from the cloud into the local store.
 */
public interface IUserCollectionController {
    /**
     * Offered after a load when the cloud holds friends that this device invited and that the
     * local store lacks (as after a reinstall): restore() stores them.
     */
    interface IRestoreOperation {
        void restore();
    }

    interface LoadCallback {
        /** The store is up to date; operation is null when there is nothing to restore. */
        void onLoaded(IRestoreOperation operation);

        void onFailed(Exception e);
    }

    /**
     * The outcome comes through the callback, not through a return value.
     */
    void load(LoadCallback callback) throws Exception;
}
