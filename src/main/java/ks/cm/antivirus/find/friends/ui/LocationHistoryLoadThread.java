/*
 * Runs one background pass for a friend: it looks the friend up, fetches the reported locations as
 * a JSON array, replaces the stored rows, then reads them back and posts them. cancel() is checked
 * only at the end, so the database work always completes.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.CloudPeerFactory;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.LocationRecord;

/**
 * Fetches the locations the friend reported from the cloud into FriendDatabase, then hands the
 * stored ones to the handler: MSG_LOAD_COMPLETE, or MSG_ERROR when the cloud could not be read.
 */
class LocationHistoryLoadThread extends Thread {
    private final Context context;
    private final long friendId;
    private final Handler handler;
    private volatile boolean cancelled;

    LocationHistoryLoadThread(LocationHistoryActivity activity) {
        this(activity, activity.friendId, activity.handler);
    }

    LocationHistoryLoadThread(Context context, long friendId, Handler handler) {
        super("LocationHistoryActivity:Load");
        this.context = context;
        this.friendId = friendId;
        this.handler = handler;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // Starts as success and only an exception changes it, so a friend missing from the
        // database, or one without a peer id, still completes with whatever is stored.
        int what = LocationHistoryActivity.MSG_LOAD_COMPLETE;
        try {
            FriendRecord friend = FriendDatabase.getInstance().getFriend(friendId);
            if (friend != null && !TextUtils.isEmpty(friend.getPeerId())) {
                // Each element needs numeric lat, lng and time. A missing one throws before
                // replaceLocations runs, so the whole batch is dropped and the stored rows stay
                // unchanged.
                JSONArray reported = new JSONArray(CloudPeerFactory.getPeerService(context).loadLocations(friend.getPeerId()));
                ArrayList<LocationRecord> list = new ArrayList<LocationRecord>();
                for (int i = 0; i < reported.length(); i++) {
                    JSONObject o = reported.getJSONObject(i);
                    // address is optional; the other three fields are required.
                    list.add(new LocationRecord(friendId, o.getDouble("lat"), o.getDouble("lng"), o.getLong("time"),
                            o.optString("address")));
                }
                FriendDatabase.getInstance().replaceLocations(friendId, list);
            }
        } catch (Exception e) {
            FindLog.getInstance().logError("LocationHistoryLoadThread", e);
            what = LocationHistoryActivity.MSG_ERROR;
        }
        // A cancelled load posts nothing, but any database write above has already happened.
        if (cancelled) return;
        // The result is read from the database, not taken from the parsed list, so after an error
        // the last stored history is still shown.
        handler.obtainMessage(what, FriendDatabase.getInstance().queryLocations(friendId)).sendToTarget();
    }
}
