/* Stand-in for Play services' client callbacks (not served by any registry here): nothing calls them back. */
package com.google.android.gms.common;

public interface GooglePlayServicesClient$OnConnectionFailedListener {
	void onConnectionFailed(ConnectionResult result);
}
