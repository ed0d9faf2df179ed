package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
