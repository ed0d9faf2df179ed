package com.google.android.gms.common;


public interface GooglePlayServicesClient$OnConnectionFailedListener {
	void onConnectionFailed(ConnectionResult result);
}
