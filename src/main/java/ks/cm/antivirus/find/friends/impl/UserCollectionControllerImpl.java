/*
 * load sends this device's id to the cloud's /load call and hands the returned array to merge.
 * merge updates FriendDatabase while holding the database object's lock and returns any restore
 * operation for the callback. Any failure, whether from the network, the JSON or an unknown enum
 * name, is logged and then reaches the callback as onFailed.
 */
package ks.cm.antivirus.find.friends.impl;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.CloudClient;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendRecord;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Loads this device's family from the cloud into FriendDatabase: known friends take the cloud's
 * status and name, invitations to this device become TARGET friends, and friends this device
 * invited that the store lacks are offered as a restore operation. Friends whose invitation the
 * cloud no longer holds are removed; invitations that never reached the cloud (no peer id) stay.
 */
public class UserCollectionControllerImpl implements IUserCollectionController {
    @Override
    public void load(final LoadCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device", GlobalPref.getInstance().getFindFamilyDeviceId());
        new CloudClient("/load", params, new CloudClient.ResultCallback() {
            @Override
            public void onResult(JSONObject response) {
                try {
                    // getJSONArray throws when "friends" is absent, and that lands in onError like
                    // a network failure.
                    callback.onLoaded(merge(response.getJSONArray("friends")));
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                FindLog.getInstance().logError("load user collection failed", e);
                callback.onFailed(e);
            }
        }).execute();
    }

    static IRestoreOperation merge(JSONArray friends) throws Exception {
        final List<FriendRecord> missing = new ArrayList<FriendRecord>();
        FriendDatabase db = FriendDatabase.getInstance();
        // The SMS check may store an invitation from the inbox at the same time.
        synchronized (db) {
            Set<String> peers = new HashSet<String>();
            for (int i = 0; i < friends.length(); i++) {
                JSONObject o = friends.getJSONObject(i);
                // Each entry must carry "peer", or getString throws and the whole merge fails.
                // Friends saved earlier in the loop stay saved, but the deletion pass below never
                // runs.
                peers.add(o.getString("peer"));
                FriendRecord f = db.getFriendByPeerId(o.getString("peer"));
                if (f == null) {
                    f = new FriendRecord();
                    f.setPeerId(o.getString("peer"));
                    f.setPhoneNumber(o.optString("phone"));
                    // Only a friend unknown here takes phone and direction from the cloud; a
                    // stored friend keeps its own. Direction must be exactly SOURCE or TARGET, or
                    // valueOf throws.
                    f.setDirection(FriendDirection.valueOf(o.getString("direction")));
                }
                f.setStatus(FriendStatus.valueOf(o.getString("status")));
                String name = o.optString("name");
                // "@*#}{" before an identity (SMSResultActivity sends it) is no name: the identity is shown.
                if (name.startsWith("@*#}{")) {
                    // Cuts off the five-character marker, so "@*#}{abc" becomes "abc". optString
                    // gives "" for a missing name, and the next check skips it.
                    name = name.substring(5);
                }
                // The name of a friend picked from the contacts stays the contact's.
                if (!TextUtils.isEmpty(name) && f.getContactId() == 0) {
                    f.setName(name);
                }
                // Stored friends and invitations to this device are written now. A new SOURCE
                // friend has id 0 and is only collected in missing.
                if (f.getId() > 0 || f.getDirection() == FriendDirection.TARGET) {
                    f.save();
                } else {
                    missing.add(f);
                }
            }
            for (FriendRecord f : db.queryFriends(null, null)) {
                // A stored friend whose non-empty peer id is absent from this response is deleted,
                // so an empty array deletes every friend that has a peer id. Records in missing
                // were never stored, so this pass does not touch them.
                if (!TextUtils.isEmpty(f.getPeerId()) && !peers.contains(f.getPeerId())) {
                    db.deleteFriend(f.getId());
                }
            }
        }
        if (missing.isEmpty()) {
            return null;
        }
        // Saves the records built above whenever restore() is called, outside the lock.
        return new IRestoreOperation() {
            @Override
            public void restore() {
                for (FriendRecord f : missing) {
                    f.save();
                }
            }
        };
    }
}
