/*
 * Reads the marked places on a background thread and posts them to the activity's handler as
 * MSG_LOAD_COMPLETE.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.db.FriendDatabase;

/**
 * Reads the marked places from FriendDatabase for the screen.
 */
class MarkedPlaceLoadThread extends Thread {
    private final MarkPlaceShowActivity activity;
    private volatile boolean cancelled;

    MarkedPlaceLoadThread(MarkPlaceShowActivity activity) {
        super("MarkPlaceShowActivity:Load");
        this.activity = activity;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        Object places = FriendDatabase.getInstance().queryMarkedPlaces();
        // The query still runs after cancel(); only the message is dropped.
        if (!cancelled) {
            activity.handler.obtainMessage(MarkPlaceShowActivity.MSG_LOAD_COMPLETE, places).sendToTarget();
        }
    }
}
