/* Stand-in for Play services' client callbacks (not served by any registry here): nothing calls them back. */
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Only the callback interfaces exist here; the Play services interface also declares connect and
 * disconnect.
 */
public interface GooglePlayServicesClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
