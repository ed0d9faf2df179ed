/*
 * Main-looper handler for the entry screen. On MSG_COLLECTION_LOADED it refreshes the pending
 * count and, if a restore operation came with the message, offers it, unless the activity is
 * finishing.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController.IRestoreOperation;

/**
 * Brings the entry screen's cloud results to the UI thread.
 */
class ResultHandler extends Handler {
    static final int MSG_COLLECTION_LOADED = 1;

    private final FindFriendsActivity activity;

    ResultHandler(FindFriendsActivity activity) {
        // Bound to the main looper explicitly, so it can be created on any thread and still update
        // views on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_COLLECTION_LOADED && !activity.isFinishing()) {
            activity.refreshPendingCount();
            // obj is an optional IRestoreOperation; null means there is nothing to restore, and
            // the pending count is refreshed either way.
            if (msg.obj != null) {
                activity.tryRestore((IRestoreOperation) msg.obj);
            }
        }
    }
}
