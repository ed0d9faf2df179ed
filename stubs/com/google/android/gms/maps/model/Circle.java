package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
public final class Circle {
	private final List<Circle> owner;
	private final LatLng center;
	public final double radius;
	public final int strokeColor;
	public final float strokeWidth;
	public int fillColor;

	public Circle(List<Circle> owner, CircleOptions options) {
		this.owner = owner;
		center = options.center;
		radius = options.radius;
		fillColor = options.fillColor;
		strokeColor = options.strokeColor;
		strokeWidth = options.strokeWidth;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setFillColor(int color) {
		fillColor = color;
	}

	public void remove() {
		owner.remove(this);
	}
}
