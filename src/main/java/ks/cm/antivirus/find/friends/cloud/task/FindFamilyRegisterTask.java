/*
 * Sends name, key and info to /register through a CloudClient and passes the reply's deviceId, or
 * the failure, to a RegisterCallback on the UI thread. Instances come only from create, which
 * fills the parameters before execute can run.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ks.cm.antivirus.find.friends.cloud.CloudClient;

/**
 * Registers this device with the find-family cloud, which answers with the device id.
 */
public class FindFamilyRegisterTask implements CloudClient.ResultCallback {
    public interface RegisterCallback {
        void onRegistered(String deviceId);

        void onFailed(Exception e);
    }

    private final Map<String, String> params = new HashMap<String, String>();
    private final RegisterCallback callback;

    private FindFamilyRegisterTask(RegisterCallback callback) {
        this.callback = callback;
    }

    public static FindFamilyRegisterTask create(String name, String key, String registerInfo,
            RegisterCallback callback) {
        FindFamilyRegisterTask task = new FindFamilyRegisterTask(callback);
        task.params.put("name", name);
        task.params.put("key", key);
        task.params.put("info", registerInfo);
        return task;
    }

    public void execute() {
        // A new CloudClient is made per call, since each AsyncTask runs once; this task's own map
        // is passed to it without a copy.
        new CloudClient("/register", params, this).execute();
    }

    @Override
    public void onResult(JSONObject response) {
        // deviceId is an empty string when the reply lacks it.
        callback.onRegistered(response.optString("deviceId"));
    }

    @Override
    public void onError(Exception e) {
        callback.onFailed(e);
    }
}
