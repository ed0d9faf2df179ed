/* Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * It records what is drawn (markers, circles, the shown info window) and where the camera is, for a test to read back.
 * A camera animation ends at once, on the main looper; a newer one cancels the one still running.
 */
public class GoogleMap {
	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private CancelableCallback runningCallback;
	private Runnable runningAnimation;
	private InfoWindowAdapter infoWindowAdapter;
	private View infoWindow;
	private Marker infoWindowMarker;
	public boolean myLocationEnabled;
	public int[] padding = new int[4];
	public OnMapClickListener onMapClickListener;
	public OnMarkerClickListener onMarkerClickListener;
	public OnInfoWindowClickListener onInfoWindowClickListener;

	GoogleMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Only records the flag, with no permission check; the Play services map throws
	 * SecurityException when location permission is missing.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		padding = new int[] { left, top, right, bottom };
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(circles, options);
		circles.add(circle);
		return circle;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, markers, options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
		circles.clear();
		setInfoWindowShown(infoWindowMarker, false);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera);
	}

	public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
		if (runningAnimation != null) {
			handler.removeCallbacks(runningAnimation);
			runningAnimation = null;
			if (runningCallback != null) {
				runningCallback.onCancel();
			}
		}
		camera = update.position;
		runningCallback = callback;
		runningAnimation = new Runnable() {
			public void run() {
				runningAnimation = null;
				runningCallback = null;
				if (callback != null) {
					callback.onFinish();
				}
			}
		};
		handler.post(runningAnimation);
	}

	/** Markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Circles on the map, oldest first. */
	public List<Circle> getCircles() {
		return new ArrayList<Circle>(circles);
	}

	/** The info window view now shown, from the adapter; null when none. */
	public View getInfoWindow() {
		return infoWindow;
	}

	/** Marker.showInfoWindow and hideInfoWindow come here. */
	public void setInfoWindowShown(Marker marker, boolean shown) {
		if (!shown) {
			if (marker == infoWindowMarker) {
				infoWindow = null;
				infoWindowMarker = null;
			}
		} else if (markers.contains(marker)) {
			infoWindowMarker = marker;
			// With no adapter, or with an adapter returning null from both methods, no view is
			// recorded here. The Play services map would draw its default info window in that
			// case.
			infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
			if (infoWindow == null && infoWindowAdapter != null) {
				infoWindow = infoWindowAdapter.getInfoContents(marker);
			}
		}
	}

}
