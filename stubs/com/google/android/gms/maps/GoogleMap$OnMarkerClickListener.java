package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;


public interface GoogleMap$OnMarkerClickListener {
	boolean onMarkerClick(Marker marker);
}
