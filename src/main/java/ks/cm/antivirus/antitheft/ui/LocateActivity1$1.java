package ks.cm.antivirus.antitheft.ui;

import android.location.Location;

import com.ijinshan.common.log.DebugLog;

import ks.cm.antivirus.antitheft.gcm.ILocationProvider$ILocationCallback;
import ks.cm.antivirus.antitheft.gcm.LocationReason;

/**
 * @brief LocationCallback
 */
class LocateActivity1$1 implements ILocationProvider$ILocationCallback {
	final LocateActivity1 activity;

	LocateActivity1$1(LocateActivity1 activity){
		this.activity = activity;
	}

	@Override
    public void onUpdateLocation(Location location, boolean bFromNetwork) {
		if (location != null) {
            DebugLog.log(LocateActivity1.TAG, "[onUpdateLocation] better location= " + location);
            activity.saveLocation(location);
            //schedule at once, then only after more than 10 seconds
            if (activity.lastLocationTime == 0) {
            	activity.lastLocationTime = System.currentTimeMillis();
            	activity.scheduleLocationUpdate();
            }
            else if (System.currentTimeMillis() - activity.lastLocationTime > 10000L) {
            	activity.scheduleLocationUpdate();
            	activity.lastLocationTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onFinalLocation(Location location, LocationReason reason, boolean bFromNetwork) {
    	DebugLog.log(LocateActivity1.TAG, "[onFinalLocation] Final location= " + location + ", Reason= " + reason);
    }
}
