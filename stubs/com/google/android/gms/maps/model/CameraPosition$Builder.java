package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
public final class CameraPosition$Builder {
	private LatLng target;
	private float zoom;
	private float tilt;
	private float bearing;

	public CameraPosition$Builder target(LatLng target) {
		this.target = target;
		return this;
	}

	public CameraPosition$Builder zoom(float zoom) {
		this.zoom = zoom;
		return this;
	}

	public CameraPosition$Builder tilt(float tilt) {
		this.tilt = tilt;
		return this;
	}

	public CameraPosition$Builder bearing(float bearing) {
		this.bearing = bearing;
		return this;
	}

	public CameraPosition build() {
		return new CameraPosition(target, zoom, tilt, bearing);
	}
}
