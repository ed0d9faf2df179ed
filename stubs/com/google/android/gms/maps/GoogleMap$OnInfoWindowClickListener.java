/* Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

public interface GoogleMap$OnInfoWindowClickListener {
	void onInfoWindowClick(Marker marker);
}
