/*
 * Shows the device's position on a Google map and keeps following it while fixes arrive. A
 * LocationProvider started in onCreate reports fixes to LocationCallback. The callback stores each
 * fix in currentLocation and the preferences, and schedules a move for the first fix and then at
 * most once per ten-second window. LocationHandler turns the move message into a camera animation
 * to currentLocation, converted with MapCoordinateTransformInChina. When the animation ends,
 * CameraMoveCallback clears the map, redraws the accuracy circle and marker, and starts the marker
 * bounce. The static nested listeners reach the activity's fields through the activity reference
 * they hold, and fixes and messages are delivered on the main looper.
 */
package ks.cm.antivirus.antitheft.ui;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alterel.locatefamily.R;
import com.ijinshan.common.log.DebugLog;

import ks.cm.antivirus.antitheft.BrowserLauncher;
import ks.cm.antivirus.antitheft.MapCoordinateTransformInChina;
import ks.cm.antivirus.antitheft.gcm.ILocationCallback;
import ks.cm.antivirus.antitheft.gcm.LocationProvider;
import ks.cm.antivirus.antitheft.gcm.LocationReason;
import ks.cm.antivirus.antitheft.protocol.ProtocolSender;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.DimenUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

/**
 * Serves as its own click listener, Play services connection listener (those callbacks only log),
 * info-window adapter and marker-click listener.
 */
public class LocateActivity1 extends KsBaseFragmentActivity implements View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener {
	public static final String EXTRA_ACTIVE_ACCOUNT_SUCCESS = "extra_active_account_success";
	static final String TAG = LocateActivity1.class.getSimpleName();

	private static final int MSG_UPDATE_LAST_KNOWN = 100;
	private static final int MSG_UPDATE_TO_NEW_LOCATION = 101;
	private static final int MSG_MOVE_CAMERA = 102;
	private static final long LOCATION_UPDATE_INTERVAL_MS = 10000;

	/**
	 * Three nearly equal zoom levels that moveCameraToLocation uses in turn, one per camera move.
	 */
	private final float[] ZOOM_LEVELS = { (float) 17.01, (float) 17.015, (float) 17.02 };
	/**
	 * Static, so the zoom cycle is shared by every instance of the activity and carries on from
	 * where the previous one stopped; it is never reset.
	 */
	static int zoomIndex = 0;

	GoogleMap map;
	Circle currentCircle;
	Marker currentMarker;
	/**
	 * Latest fix saved by LocationCallback, read by the handler, the locate button and
	 * CameraMoveCallback; null until the first fix arrives.
	 */
	Location currentLocation;
	/**
	 * Wall-clock time of the last scheduled move; 0 means nothing has been scheduled yet, which
	 * makes the first fix move the camera at once.
	 */
	long lastLocationTime = 0;
	private LocationProvider locationProvider;

	private final ILocationCallback locationCallback = new LocationCallback(this);

    /**
     * Handles messages that pertain to location updating.
     */
    private final Handler messageHandler = new LocationHandler(this, Looper.getMainLooper());

	// / ---------------------------------------------------
	// / UI, Layout Related
	// / ---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// initViews must run before setMapListeners, because it assigns map.
			setContentView(R.layout.locate1);
			initViews();
			startLocationUpdates();
			setMapListeners();
		}
		catch (Throwable e) {
			// Any error while building the map screen or starting location opens LocateActivity2
			// instead and closes this activity.
			e.printStackTrace();
			Intent intent = new Intent(this, LocateActivity2.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * The map calls getInfoContents only when getInfoWindow returns null, which getInfoWindow here
	 * does not do.
	 */
	@Override
	public View getInfoContents(Marker maker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker maker) {
		// Builds a fresh view from map_info_box for every marker and returns only its text view,
		// filled with map_info, so every marker shows the same text.
		View view = getLayoutInflater().inflate(R.layout.map_info_box, null);
		TextView textView = (TextView)view.findViewById(R.id.boxText);
		if (textView == null) {
			DebugLog.log(TAG, "[getInfoWindow] textView is null");
		}
		String text = getString(R.string.map_info);
		textView.setText(text);
		return textView;
	}

	private void initViews() {
		// Colours the title bar from the theme and connects the back button, the locate button and
		// the link to onClick.
		findViewById(R.id.al_title_bg).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));

		LinearLayout back = (LinearLayout) findViewById(R.id.al_back);
		back.setOnClickListener(this);

		TextView mTitle = (TextView) findViewById(R.id.al_title);
		mTitle.setText(R.string.at_locate);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map = mapFragment.getMap();
		// The built-in location dot is off; the position is drawn instead by setMarkerOnMap and
		// setCircleOnMap.
		map.setMyLocationEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(false);
		// A 55 dp top padding moves the map's controls and the centre that the camera targets
		// below that strip of the screen.
		map.setPadding(0, DimenUtils.dpToPx(LocateActivity1.this, 55.0F), 0, 0);
		map.setInfoWindowAdapter(this);

		findViewById(R.id.lf_locate).setOnClickListener(this);

		TextView lfUrl = (TextView) findViewById(R.id.lf_url);
		// Html.fromHtml lets the string resource carry markup; a tap on the text opens a fixed web
		// address in the browser.
		lfUrl.setText(Html.fromHtml(getString(R.string.lf_url)));

		lfUrl.setOnClickListener(this);
	}

	/**
	 * Called from LocationHandler and does nothing when the map or the fix is null; the marker and
	 * circle are redrawn only after the camera animation finishes.
	 */
	private void updateToNewLocation(Location location) {
		if (map != null && location != null) {
			DebugLog.log(TAG, "[LocateActivity1.updateToNewLocation()]" + "[location=" + location + "]");

			LatLng latLon = MapCoordinateTransformInChina.toLatLng(this, location);
			moveCameraToLocation(latLon);
		}
	}

	/**
	 * Replaces the accuracy circle with one centred on the converted fix, whose radius in metres
	 * equals the fix's accuracy; for example, an accuracy of 30 gives a 30 m circle. A null fix
	 * leaves the map unchanged.
	 */
	final void setCircleOnMap(Location loc) {
		if (loc != null) {
			DebugLog.log(TAG, "[setCircleOnGMap] Lat:" + loc.getLatitude() + ", Lng: " + loc.getLongitude());
			if (currentCircle != null) {
				currentCircle.remove();
				currentCircle = null;
			} else {
				DebugLog.log(TAG, "[setCircleOnGMap] mCurrentCircle is null");
			}

			LatLng finalPos = MapCoordinateTransformInChina.toLatLng(this, loc);
			CircleOptions copt = new CircleOptions();
			copt.center(finalPos);
			// BounceAnimation restores this same fill value after startBounceAnimation has cleared
			// it.
			copt.fillColor(Color.parseColor("#332a96e9"));
			copt.radius(loc.getAccuracy());
			copt.strokeWidth((float) 2.0);
			copt.strokeColor(Color.parseColor("#2a96e9"));
			currentCircle = map.addCircle(copt);
		}
	}

	/*
	 * func: set map objects handlers
	 */
	private void setMapListeners() {
		// A tap on the map hides the info window, and a tap on the marker opens it again.
		map.setOnMapClickListener(new MapClickListener(this));
		map.setOnMarkerClickListener(this);
	}

	/**
	 * Replaces the marker with one centred on the converted fix and opens its info window at once.
	 * A null fix leaves the map unchanged.
	 */
	final void setMarkerOnMap(Location loc) {
		if (loc != null) {
			DebugLog.log(TAG, "[setMarkerOnGMap] Lat:" + loc.getLatitude() + ", Lng: " + loc.getLongitude());
			if (currentMarker != null) {
				currentMarker.remove();
				currentMarker = null;
			} else {
				DebugLog.log(TAG, "[setMarkerOnGMap] mCurrentMarker is null");
			}
			MarkerOptions opt = new MarkerOptions();
			LatLng curPos = MapCoordinateTransformInChina.toLatLng(this, loc);
			// An anchor of 0.5, 0.5 puts the middle of the icon on the point; BounceAnimation
			// later moves the vertical anchor to lift the icon.
			opt.anchor((float) 0.5, (float) 0.5);
			opt.position(curPos);
			opt.draggable(false);
			opt.visible(true);
			opt.icon(BitmapDescriptorFactory.fromResource(R.drawable.locate_point));

			currentMarker = map.addMarker(opt);
			currentMarker.showInfoWindow();
			// Registered again on every call, so the listener that bounces the marker is always in
			// place once a marker exists.
			map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
		}
	}

	private void moveCameraToLocation(LatLng source) {
		if (source != null && map != null) {
			DebugLog.log(TAG, "[moveCameraToLocation] cameraPosition");
			if (isDifferentPosition(map.getCameraPosition().target, source)) {
				// Gestures are switched off only when the target differs from the current camera
				// centre at two-decimal precision; CameraMoveCallback.onFinish switches them back
				// on.
				map.getUiSettings().setAllGesturesEnabled(false);
			}

			// cycle through slightly different zoom levels on each move
			CameraPosition cameraPosition = new CameraPosition.Builder().target(source).zoom(ZOOM_LEVELS[zoomIndex++%3]).bearing(0).tilt(0).build();
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new CameraMoveCallback(this));
		} else {
			DebugLog.log(TAG, "[moveCameraToLocation] Lng: " + (source == null) + ", mMap: " + (map == null));
		}
	}
	/**
	 * Floors both coordinates to two decimals before comparing them. For example, 44.331 and
	 * 44.339 both become 44.33 and count as the same, while 44.339 and 44.341 differ. Negative
	 * values round down, so -44.331 becomes -44.34.
	 */
	private boolean isDifferentPosition(LatLng aPos, LatLng bPos) {
		//only compare the first two decimals, like 44.33 vs. 44.34
		if (Math.floor(aPos.latitude*100)/100 != Math.floor(bPos.latitude*100)/100 ||
				Math.floor(aPos.longitude*100)/100 != Math.floor(bPos.longitude*100)/100) {
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
     * Schedules an update to the new location, replacing any pending one.
     */
    final void scheduleLocationUpdate() {
        // Removing the pending message first keeps at most one move queued. The 100 ms delay
        // merges calls made close together into one move, which reads currentLocation when it runs
        // rather than when it was scheduled.
        messageHandler.removeMessages(MSG_UPDATE_TO_NEW_LOCATION);
        messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_TO_NEW_LOCATION, 100);
    }

	private void startLocationUpdates() {
        locationProvider = new LocationProvider();
        // Fixes come back on the main looper, so LocationCallback can change the activity's fields
        // and start map work directly.
        locationProvider.start(getApplicationContext(), locationCallback,
        	Long.MAX_VALUE, -1, 100,
        	Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
    	if (messageHandler != null) {
        	// Queued moves are dropped before the provider stops, so none of them runs against the
        	// destroyed activity.
        	messageHandler.removeMessages(MSG_UPDATE_TO_NEW_LOCATION);
        }

        if (locationProvider != null) {
            locationProvider.stop();
        }
    }

    final void saveLocation(Location location) {
		// A null fix is ignored and currentLocation keeps the previous fix; every other fix is
		// also stored in GlobalPref as the last location.
		if (location != null) {
			currentLocation = location;
			//store to preference
			GlobalPref.getInstance().saveLastLocation(location);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops location updates and calls ProtocolSender.send with null; any exception or error
		// raised here is swallowed, so teardown never throws.
		try {
		    super.onDestroy();

		    stopLocationUpdates();

		    ProtocolSender ps = new ProtocolSender();
		    ps.send(null);
		}
		catch (Exception e) {
			//ignore
		}
		catch (Throwable e) {
			//ignore
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.al_back:
				finish();
				break;
			case R.id.lf_locate:
				// Recentres the map on the last saved fix and does nothing before the first fix
				// arrives.
				if (currentLocation != null) {
					DebugLog.log(TAG, "[locateButton] Lat: " + currentLocation.getLatitude() + "Lng: " + currentLocation.getLongitude());
				}
				if (currentLocation != null ) {
					LatLng latLon = MapCoordinateTransformInChina.toLatLng(this, currentLocation);
					moveCameraToLocation(latLon);
				}
				break;
			case R.id.lf_url:
				String lfUrl = "https://locator.example/";
				BrowserLauncher.openUrl(this, lfUrl);
				break;
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		DebugLog.log(TAG, "[onConnected]");
	}

	@Override
	public void onDisconnected() {
		DebugLog.log(TAG, "[onDisconnected]");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		DebugLog.log(TAG, "[onConnectionFailed]");
	}

    @Override
	public boolean onMarkerClick(Marker marker) {
    	DebugLog.log(TAG, "[onMarkerClick] hit");
		marker.showInfoWindow();
		return true;
	}

    /**
     * Lets only one bounce run at a time; BounceAnimation clears it when it ends.
     */
    boolean isBouncing = false;
    public void startBounceAnimation() {
    	// Needs an accuracy circle. It clears the circle's fill and posts BounceAnimation on a
    	// handler for the calling thread, timed from the current uptime.
    	if (currentCircle != null && !isBouncing) {
    		isBouncing = true;
	    	Handler handler = new Handler();
			long start = SystemClock.uptimeMillis();

			map.getProjection().toScreenLocation(currentCircle.getCenter()).offset(0, -75);

			BounceInterpolator interpolator = new BounceInterpolator();
			currentCircle.setFillColor(Color.parseColor("#00000000"));
			handler.post(new BounceAnimation(this, start, interpolator, handler));
    	}
    }

	/**
	 * Takes each better location: saves it and schedules the move to it at once, then only after
	 * more than 10 seconds.
	 */
	private static class LocationCallback implements ILocationCallback {
		final LocateActivity1 activity;

		LocationCallback(LocateActivity1 activity){
			this.activity = activity;
		}

		@Override
		public void onUpdateLocation(Location location, boolean bFromNetwork) {
			if (location != null) {
				DebugLog.log(TAG, "[onUpdateLocation] better location= " + location);
				activity.saveLocation(location);
				//schedule at once, then only after more than 10 seconds
				if (activity.lastLocationTime == 0) {
					activity.lastLocationTime = System.currentTimeMillis();
					activity.scheduleLocationUpdate();
				}
				else if (System.currentTimeMillis() - activity.lastLocationTime > LOCATION_UPDATE_INTERVAL_MS) {
					activity.scheduleLocationUpdate();
					activity.lastLocationTime = System.currentTimeMillis();
				}
			}
		}

		@Override
		public void onFinalLocation(Location location, LocationReason reason, boolean bFromNetwork) {
			// The final fix is only logged; it is neither saved nor shown.
			DebugLog.log(TAG, "[onFinalLocation] Final location= " + location + ", Reason= " + reason);
		}
	}

	/**
	 * Handles messages that pertain to location updating.
	 */
	private static class LocationHandler extends Handler {
		final LocateActivity1 activity;

		LocationHandler(LocateActivity1 activity, Looper looper){
			super(looper);
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case MSG_UPDATE_LAST_KNOWN:
					try {
						DebugLog.log(TAG, "[handleMessage]: updateLastKnownLoaction()");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case MSG_UPDATE_TO_NEW_LOCATION:
					DebugLog.log(TAG, "[handleMessage]: updateToNewLocation(mLocation) " + String.valueOf(activity.currentLocation));
					// Moves to currentLocation as it stands when the message runs, not to the fix
					// that scheduled the message.
					activity.updateToNewLocation(activity.currentLocation);
					break;

				case MSG_MOVE_CAMERA:
					DebugLog.log(TAG, "[handleMessage]: MOVE_CAMERA_TO_LOCATION(mLocation) " + String.valueOf(activity.currentLocation));
					break;
			}
		}
	}

	/**
	 * A tap on the map hides the marker's info window.
	 */
	private static class MapClickListener implements GoogleMap.OnMapClickListener {
		final LocateActivity1 activity;

		MapClickListener(LocateActivity1 activity){
			this.activity = activity;
		}

		@Override
		public void onMapClick(LatLng latLng) {
			DebugLog.log(TAG, "[onMapClick] hit");
			if (activity.currentMarker != null) {
				activity.currentMarker.hideInfoWindow();
			}
		}
	}

	/**
	 * A tap on the info window bounces the marker.
	 */
	private static class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
		final LocateActivity1 activity;

		InfoWindowClickListener(LocateActivity1 activity){
			this.activity = activity;
		}

		@Override
		public void onInfoWindowClick(Marker marker) {
			DebugLog.log(TAG, "[onInfoWindowClick]");
			activity.startBounceAnimation();
		}
	}

	/**
	 * At the end of a camera move: the map is cleared and drawn again at the current location
	 * (circle and marker), and the marker bounces.
	 */
	private static class CameraMoveCallback implements GoogleMap.CancelableCallback {
		final LocateActivity1 activity;

		CameraMoveCallback(LocateActivity1 activity){
			this.activity = activity;
		}

		@Override
		public void onFinish() {
			DebugLog.log(TAG, "[onFinish] camera move finished: " + String.valueOf(activity.currentLocation));
			if (activity.map != null) {
				// map.clear removes every shape, so the two calls below rebuild the circle and
				// marker from scratch; gestures are switched back on here after a move that
				// disabled them.
				activity.map.clear();
				activity.map.getUiSettings().setAllGesturesEnabled(true);
			}
			activity.setCircleOnMap(activity.currentLocation);
			activity.setMarkerOnMap(activity.currentLocation);

			activity.startBounceAnimation();
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * Bounces the marker down onto the fix, then shows the accuracy circle's fill again.
	 */
	private static class BounceAnimation implements Runnable {
		private static final long DURATION_MS = 1500;

		final LocateActivity1 activity;
		final long start;
		final Interpolator interpolator;
		final Handler handler;

		BounceAnimation(LocateActivity1 activity, long start, Interpolator interpolator, Handler handler) {
			this.activity = activity;
			this.start = start;
			this.interpolator = interpolator;
			this.handler = handler;
		}

		@Override
		public void run() {
			// Progress t is elapsed time over 1500 ms, capped at 1. The lift is 1 minus the bounce
			// curve, so at t=0 the lift is 1 and the vertical anchor is 2.5, which puts the icon's
			// centre two icon heights above the fix; at t=1 the lift is 0 and the anchor returns
			// to 0.5.
			float t = Math.min(1f, (float) (SystemClock.uptimeMillis() - start) / DURATION_MS);
			float lift = 1f - interpolator.getInterpolation(t);
			if (activity.currentMarker != null) {
				activity.currentMarker.setAnchor(0.5f, 0.5f + 2 * lift);
			}
			if (t < 1f) {
				// Reposts itself about every 16 ms, roughly one frame, until t reaches 1.
				handler.postDelayed(this, 16);
				return;
			}
			if (activity.currentCircle != null) {
				// Only after the last frame is the circle's fill restored and isBouncing cleared,
				// which allows the next bounce to start.
				activity.currentCircle.setFillColor(Color.parseColor("#332a96e9"));
			}
			activity.isBouncing = false;
		}
	}
}
