/* Stand-in for the Google Maps API of Play services (not served by any registry here): it renders nothing. */
package com.google.android.gms.maps;

public interface GoogleMap$CancelableCallback {
	void onFinish();

	void onCancel();
}
