/*
 * Relays collection load results to FindFriendsActivity through its resultHandler.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

/**
 * Hands the loaded family (and any restore offer) to the entry screen.
 */
class UserCollectionCallback implements IUserCollectionController.LoadCallback {
    private final FindFriendsActivity activity;

    UserCollectionCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(IUserCollectionController.IRestoreOperation operation) {
        // The restore operation travels as the message's obj, and the work moves onto the
        // handler's thread instead of the callback's thread.
        activity.resultHandler.obtainMessage(ResultHandler.MSG_COLLECTION_LOADED, operation).sendToTarget();
    }

    @Override
    public void onFailed(Exception e) {
    }
}
