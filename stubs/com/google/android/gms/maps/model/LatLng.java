package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	/**
	 * No clamping or wrapping, unlike the real LatLng.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
