/* Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public interface GoogleMap$InfoWindowAdapter {
	View getInfoWindow(Marker marker);

	View getInfoContents(Marker marker);
}
