package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
public final class CircleOptions {
	LatLng center;
	double radius;
	int fillColor;
	int strokeColor = 0xff000000;
	float strokeWidth = 10;

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public CircleOptions radius(double radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public CircleOptions strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
