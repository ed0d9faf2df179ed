package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/** Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
public final class Marker {
	private final GoogleMap map;
	private final List<Marker> owner;
	public final LatLng position;
	public final BitmapDescriptor icon;
	public float anchorU;
	public float anchorV;

	public Marker(GoogleMap map, List<Marker> owner, MarkerOptions options) {
		this.map = map;
		this.owner = owner;
		position = options.position;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
	}

	public void setAnchor(float u, float v) {
		anchorU = u;
		anchorV = v;
	}

	public void showInfoWindow() {
		map.setInfoWindowShown(this, true);
	}

	public void hideInfoWindow() {
		map.setInfoWindowShown(this, false);
	}

	public void remove() {
		hideInfoWindow();
		owner.remove(this);
	}
}
