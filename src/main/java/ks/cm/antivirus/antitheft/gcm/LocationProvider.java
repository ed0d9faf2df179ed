/*
 * start() resets the state and registers this object with both providers on the given looper,
 * where the updates and the timeout both run. Every path to the end goes through finish(), which
 * unregisters, cancels the timeout and reports the best fix exactly once. The same instance can be
 * started again, and a new start() first ends any search still running.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ijinshan.common.log.DebugLog;

/**
 * Finds the phone through Android's LocationManager, asking the GPS and network providers at once.
 * Each fix better than the best so far goes to onUpdateLocation. The search ends (onFinalLocation) when a fix is
 * within accuracyMeters (none is asked for when it is 0 or less), when timeoutMs has passed (never for
 * Long.MAX_VALUE), or on stop().
 */
public class LocationProvider implements LocationListener {
	private static final String TAG = "LocationProvider";
	/**
	 * Two minutes: a fix newer than this beats the best one whatever its accuracy or provider.
	 */
	private static final long NEWER_FIX_MS = 2 * 60 * 1000;

	private LocationManager locationManager;
	private ILocationCallback callback;
	private Handler handler;
	private int accuracyMeters;
	private Location best;
	private boolean running;

	/**
	 * Posted on the search's handler, so it runs on the same looper as the location updates.
	 */
	private final Runnable timeout = new Runnable() {
		public void run() {
			finish(LocationReason.TIMEOUT);
		}
	};

	public void start(Context context, ILocationCallback callback, long timeoutMs,
			int accuracyMeters, int minIntervalMs, Looper looper) {
		// Ends a search still running, reporting STOPPED and its best fix to the old callback
		// before the new one is stored.
		stop();
		this.callback = callback;
		this.accuracyMeters = accuracyMeters;
		best = null;
		handler = new Handler(looper);
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		running = true;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				// A provider missing on the device is skipped, and one refused for lack of
				// permission is logged. The search can then run on one provider or on none, and
				// end only by timeout or stop().
				if (locationManager.getAllProviders().contains(provider)) {
					locationManager.requestLocationUpdates(provider, minIntervalMs, 0, this, looper);
				}
			} catch (SecurityException e) {
				DebugLog.error(TAG, "[start] " + provider + ": " + e);
			}
		}
		if (timeoutMs != Long.MAX_VALUE) {
			handler.postDelayed(timeout, timeoutMs);
		}
	}

	public void stop() {
		finish(LocationReason.STOPPED);
	}

	private void finish(LocationReason reason) {
		// Guards against a second end: stop() after a timeout, or before any start(), returns
		// here.
		if (!running) {
			return;
		}
		running = false;
		handler.removeCallbacks(timeout);
		locationManager.removeUpdates(this);
		// best is null when no fix was taken, and isFromNetwork then gives false.
		callback.onFinalLocation(best, reason, isFromNetwork(best));
	}

	/** A newer fix is better unless it is less accurate and comes from another provider; a much newer one always is. */
	private boolean isBetter(Location location) {
		if (best == null) {
			return true;
		}
		// E.g. with a best GPS fix at 10 m, a network fix at 500 m one minute later is refused,
		// and the same fix three minutes later is taken; a fix with the same or an older time
		// never is.
		long newer = location.getTime() - best.getTime();
		if (newer <= 0) {
			return false;
		}
		return newer > NEWER_FIX_MS || location.getAccuracy() <= best.getAccuracy()
				|| String.valueOf(location.getProvider()).equals(best.getProvider());
	}

	private static boolean isFromNetwork(Location location) {
		return location != null && LocationManager.NETWORK_PROVIDER.equals(location.getProvider());
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!running || location == null || !isBetter(location)) {
			return;
		}
		best = location;
		callback.onUpdateLocation(location, isFromNetwork(location));
		// The update goes out before the end, so the fix that reaches the accuracy is reported
		// twice. E.g. with accuracyMeters 50 a 30 m fix ends the search, while a fix without
		// accuracy never does.
		if (accuracyMeters > 0 && location.hasAccuracy() && location.getAccuracy() <= accuracyMeters) {
			finish(LocationReason.ACCURACY_REACHED);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
