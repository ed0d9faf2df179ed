/* Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/** Web-Mercator pixels at the camera's zoom, with the camera target at the origin. */
public final class Projection {
	private final CameraPosition camera;

	Projection(CameraPosition camera) {
		this.camera = camera;
	}

	/**
	 * Offsets from the camera target, not the map's top-left corner as in the real one.
	 */
	public Point toScreenLocation(LatLng location) {
		double scale = 256 * Math.pow(2, camera.zoom);
		return new Point((int) Math.round((x(location) - x(camera.target)) * scale),
				(int) Math.round((y(location) - y(camera.target)) * scale));
	}

	private static double x(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	private static double y(LatLng p) {
		double sin = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
