/* Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface GoogleMap$OnMapClickListener {
	void onMapClick(LatLng point);
}
