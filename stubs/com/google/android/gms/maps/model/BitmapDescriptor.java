package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
public final class BitmapDescriptor {
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
