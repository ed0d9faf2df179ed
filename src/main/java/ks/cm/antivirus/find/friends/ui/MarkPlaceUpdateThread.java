/*
 * Serialises every marked place in FriendDatabase into one JSON array and hands it to the peer
 * service's syncPlaces on a background thread. It sends the full set each time rather than the
 * change alone, so it must start after the database write it should carry.
 */
package ks.cm.antivirus.find.friends.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.CloudPeerFactory;
import ks.cm.antivirus.find.friends.db.FriendDatabase;
import ks.cm.antivirus.find.friends.db.MarkedPlaceRecord;

/**
 * Sends all marked places, as they now stand in FriendDatabase, to the cloud.
 */
class MarkPlaceUpdateThread extends Thread {
    private final MarkPlaceDialogHelper helper;

    MarkPlaceUpdateThread(MarkPlaceDialogHelper helper) {
        super("MarkPlaceDialogHelper:Update");
        this.helper = helper;
    }

    @Override
    public void run() {
        try {
            JSONArray places = new JSONArray();
            for (MarkedPlaceRecord p : FriendDatabase.getInstance().queryMarkedPlaces()) {
                // Each place becomes an object with id, name (taken from the description), lat,
                // lng, reminder and address.
                places.put(new JSONObject().put("id", p.getId()).put("name", p.getDescription())
                        .put("lat", p.getLatitude()).put("lng", p.getLongitude())
                        .put("reminder", p.isReminder()).put("address", p.getAddress()));
            }
            CloudPeerFactory.getPeerService(helper.context).syncPlaces(places.toString());
        } catch (Exception e) {
            // A failure in building the JSON or in the cloud call is only logged; nothing is
            // retried or reported to the UI.
            FindLog.getInstance().logError("MarkPlaceUpdateThread", e);
        }
    }
}
