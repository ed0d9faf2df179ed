package ks.cm.antivirus.antitheft.ui;

import com.google.android.gms.maps.GoogleMap;
import com.ijinshan.common.log.DebugLog;

class LocateActivity1$GoogleMapCancelableCallback implements GoogleMap.CancelableCallback {
	final LocateActivity1 activity;

	LocateActivity1$GoogleMapCancelableCallback(LocateActivity1 activity){
		this.activity = activity; 
	}

	@Override
	public void onFinish() {
	   	DebugLog.log(LocateActivity1.TAG, "[onFinish] camera move finished: " + String.valueOf(activity.currentLocation));
	   	if (activity.map != null) {
	   		activity.map.clear();
	   		activity.map.getUiSettings().setAllGesturesEnabled(true);
	   	}
		activity.setCircleOnMap(activity.currentLocation);
		activity.setMarkerOnMap(activity.currentLocation);

		activity.startBounceAnimation();
	}

	@Override
	public void onCancel() {
	}
}
