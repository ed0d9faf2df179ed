package ks.cm.antivirus.antitheft.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ijinshan.common.log.DebugLog;

/**
 * Handles messages that pertain to location updating.
 */
class LocateActivity1$2 extends Handler{
	final LocateActivity1 activity;

	LocateActivity1$2(LocateActivity1 activity, Looper looper){
		super(looper);
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                try {
                	DebugLog.log(LocateActivity1.TAG, "[handleMessage]: updateLastKnownLoaction()");
                } catch (Exception e) {
                	e.printStackTrace();
                }
                break;

            case 101:
            	DebugLog.log(LocateActivity1.TAG, "[handleMessage]: updateToNewLocation(mLocation) " + String.valueOf(activity.currentLocation));
                LocateActivity1.accessUpdateToNewLocation(activity, activity.currentLocation);
                break;

            case 102:
            	DebugLog.log(LocateActivity1.TAG, "[handleMessage]: MOVE_CAMERA_TO_LOCATION(mLocation) " + String.valueOf(activity.currentLocation));
                break;
        }
    }
}
