package ks.cm.antivirus.antitheft.ui;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.animation.BounceInterpolator;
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
import ks.cm.antivirus.antitheft.gcm.ILocationProvider$ILocationCallback;
import ks.cm.antivirus.antitheft.gcm.LocationProvider;
import ks.cm.antivirus.antitheft.protocol.ProtocolSender;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.DimenUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;

public class LocateActivity1 extends KsBaseFragmentActivity implements View.OnClickListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnMarkerClickListener {
	public static final String EXTRA_ACTIVE_ACCOUNT_SUCCESS = "extra_active_account_success";
	static final String TAG = LocateActivity1.class.getSimpleName();

	private static final int MSG_UPDATE_LAST_KNOWN = 100;
	private static final int MSG_UPDATE_TO_NEW_LOCATION = 101;
	private static final int MSG_MOVE_CAMERA = 102;
	private static final long LOCATION_UPDATE_INTERVAL_MS = 10000;

	private final float[] ZOOM_LEVELS = { (float) 17.01, (float) 17.015, (float) 17.02 };
	static int zoomIndex = 0;

	GoogleMap map;
	Circle currentCircle;
	Marker currentMarker;
	Location currentLocation;
	long lastLocationTime = 0;
	private LocationProvider locationProvider;

	private final ILocationProvider$ILocationCallback locationCallback = new LocateActivity1$1(this);

    /**
     * Handles messages that pertain to location updating.
     */
    private final Handler messageHandler = new LocateActivity1$2(this, Looper.getMainLooper());

    static void accessUpdateToNewLocation(LocateActivity1 activity, Location location) {
        activity.updateToNewLocation(location);
    }

	// / ---------------------------------------------------
	// / UI, Layout Related
	// / ---------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.locate1);
			initViews();
			startLocationUpdates();
			setMapListeners();
		}
		catch (Throwable e) {
			e.printStackTrace();
			Intent intent = new Intent(this, LocateActivity2.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public View getInfoContents(Marker maker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker maker) {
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
		findViewById(R.id.al_title_bg).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));

		LinearLayout back = (LinearLayout) findViewById(R.id.al_back);
		back.setOnClickListener(this);

		TextView mTitle = (TextView) findViewById(R.id.al_title);
		mTitle.setText(R.string.at_locate);

		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		map = mapFragment.getMap();
		map.setMyLocationEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setPadding(0, DimenUtils.dpToPx(LocateActivity1.this, 55.0F), 0, 0);
		map.setInfoWindowAdapter(this);

		findViewById(R.id.lf_locate).setOnClickListener(this);

		TextView lfUrl = (TextView) findViewById(R.id.lf_url);
		lfUrl.setText(Html.fromHtml(getString(R.string.lf_url)));

		lfUrl.setOnClickListener(this);
	}

	private void updateToNewLocation(Location location) {
		if (map != null && location != null) {
			DebugLog.log(TAG, "[LocateActivity1.updateToNewLocation()]" + "[location=" + location + "]");

			LatLng latLon = MapCoordinateTransformInChina.toLatLng(this, location);
			moveCameraToLocation(latLon);
		}
	}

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
		map.setOnMapClickListener(new LocateActivity1$3(this));
		map.setOnMarkerClickListener(this);
	}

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
			opt.anchor((float) 0.5, (float) 0.5);
			opt.position(curPos);
			opt.draggable(false);
			opt.visible(true);
			opt.icon(BitmapDescriptorFactory.fromResource(R.drawable.locate_point));

			currentMarker = map.addMarker(opt);
			currentMarker.showInfoWindow();
			map.setOnInfoWindowClickListener(new LocateActivity1$4(this));
		}
	}

	private void moveCameraToLocation(LatLng source) {
		if (source != null && map != null) {
			DebugLog.log(TAG, "[moveCameraToLocation] cameraPosition");
			if (isDifferentPosition(map.getCameraPosition().target, source)) {
				map.getUiSettings().setAllGesturesEnabled(false);
			}

			// cycle through slightly different zoom levels on each move
			CameraPosition cameraPosition = new CameraPosition.Builder().target(source).zoom(ZOOM_LEVELS[zoomIndex++%3]).bearing(0).tilt(0).build();
			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new LocateActivity1$GoogleMapCancelableCallback(this));
		} else {
			DebugLog.log(TAG, "[moveCameraToLocation] Lng: " + (source == null) + ", mMap: " + (map == null));
		}
	}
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
        messageHandler.removeMessages(MSG_UPDATE_TO_NEW_LOCATION);
        messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_TO_NEW_LOCATION, 100);
    }

	private void startLocationUpdates() {
        locationProvider = new LocationProvider();
        locationProvider.start(getApplicationContext(), locationCallback,
        	Long.MAX_VALUE, -1, 100,
        	Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
    	if (messageHandler != null) {
        	messageHandler.removeMessages(MSG_UPDATE_TO_NEW_LOCATION);
        }

        if (locationProvider != null) {
            locationProvider.stop();
        }
    }

    final void saveLocation(Location location) {
		if (location != null) {
			currentLocation = location;
			//store to preference
			GlobalPref.getInstance().saveLastLocation(location);
		}
	}

	@Override
	protected void onDestroy() {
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

    boolean isBouncing = false;
    public void startBounceAnimation() {
    	if (currentCircle != null && !isBouncing) {
    		isBouncing = true;
	    	Handler handler = new Handler();
			long start = SystemClock.uptimeMillis();

			map.getProjection().toScreenLocation(currentCircle.getCenter()).offset(0, -75);

			BounceInterpolator interpolator = new BounceInterpolator();
			currentCircle.setFillColor(Color.parseColor("#00000000"));
			handler.post(new LocateActivity1$5(this, start, interpolator, handler));
    	}
    }
}
