/*
 * Finishes device registration for the family page. The device id from the cloud is stored in the
 * global preferences, and then the activity loads the user collection. A failed registration is
 * only logged, so the collection is not loaded.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.FindLog;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Stores the device id the cloud gave, then loads the family.
 */
class FamilyRegisterCallback implements FindFamilyRegisterTask.RegisterCallback {
    private final FindFriendsActivity activity;

    FamilyRegisterCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegistered(String deviceId) {
        GlobalPref.getInstance().setFindFamilyDeviceId(deviceId);
        activity.loadUserCollection();
    }

    @Override
    public void onFailed(Exception e) {
        FindLog.getInstance().logError("register device failed", e);
    }
}
