/*
 * Both methods get bFromNetwork true only for network fixes, and the final location is null when
 * no fix arrived.
 */
package ks.cm.antivirus.antitheft.gcm;

import android.location.Location;

/**
 * Receives what LocationProvider finds: each better fix, then the final one and why the search ended.
 */
public interface ILocationCallback {
	void onUpdateLocation(Location location, boolean bFromNetwork);

	void onFinalLocation(Location location, LocationReason reason, boolean bFromNetwork);
}
