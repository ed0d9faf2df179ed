package ks.cm.antivirus.antitheft.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ijinshan.common.log.DebugLog;

class LocateActivity1$3 implements GoogleMap.OnMapClickListener{
	final LocateActivity1 activity;

	LocateActivity1$3(LocateActivity1 activity){
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		DebugLog.log(LocateActivity1.TAG, "[onMapClick] hit");
		if (activity.currentMarker != null) {
			activity.currentMarker.hideInfoWindow();
		}
	}
}
