package ks.cm.antivirus.antitheft.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ijinshan.common.log.DebugLog;

class LocateActivity1$4 implements GoogleMap.OnInfoWindowClickListener{
	final LocateActivity1 activity;

	LocateActivity1$4(LocateActivity1 activity){
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		DebugLog.log(LocateActivity1.TAG, "[onInfoWindowClick]");
		activity.startBounceAnimation();
	}
}
