/*
 * Maps each IFindPeerService call to one cloud path and a set of form parameters. The methods that
 * take a callback go through call, which adds this device's id and runs a CloudClient, so they
 * return at once and report on the UI thread. syncPlaces and loadLocations use CloudClient.post
 * directly instead, so they block and throw whatever it throws.
 */
package ks.cm.antivirus.find.friends.cloud;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.main.GlobalPref;

/**
 * IFindPeerService over the find-family cloud's HTTP calls, on behalf of this device.
 */
class CloudPeerService implements IFindPeerService {
    /** Sends one call as this device; the response's "result" goes to the callback. */
    private void call(String path, Map<String, String> params, final Callback callback) {
        // Puts the id into the caller's map, so that map must be mutable; a null id is sent as an
        // empty value by CloudClient.
        params.put("device", GlobalPref.getInstance().getFindFamilyDeviceId());
        // Each call makes a new task, since an AsyncTask runs only once; execute is meant to be
        // called from the UI thread.
        new CloudClient(path, params, new CloudClient.ResultCallback() {
            @Override
            public void onResult(JSONObject response) {
                // optString gives an empty string when the reply has no "result", which is how
                // calls without a value report success.
                callback.onSuccess(response.optString("result"));
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        }).execute();
    }

    @Override
    public void respond(String peerId, boolean accept, Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("peer", peerId);
        params.put("accept", String.valueOf(accept));
        call("/respond", params, callback);
    }

    @Override
    public void inviteByIds(String channelId, String userId, String partnerId, String phone, Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("channel", channelId);
        params.put("user", userId);
        params.put("partner", partnerId);
        // Uses the same path as inviteByAccount, but is sent with the id fields instead of an
        // account.
        call("/invite", params, callback);
    }

    @Override
    public void inviteByAccount(String accountJson, String phone, Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("account", accountJson);
        call("/invite", params, callback);
    }

    @Override
    public void updateDisplayName(String peerId, String displayName, Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("peer", peerId);
        params.put("name", displayName);
        call("/displayName", params, callback);
    }

    @Override
    public void deleteFriend(String peerId, Callback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("peer", peerId);
        call("/delete", params, callback);
    }

    @Override
    public void syncPlaces(String placesJson) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // These blocking calls skip call, so they set the device id themselves.
        params.put("device", GlobalPref.getInstance().getFindFamilyDeviceId());
        params.put("places", placesJson);
        CloudClient.post("/places", params);
    }

    @Override
    public String loadLocations(String peerId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device", GlobalPref.getInstance().getFindFamilyDeviceId());
        params.put("peer", peerId);
        // Returns an empty string when the reply has no "result".
        return CloudClient.post("/locations", params).optString("result");
    }
}
