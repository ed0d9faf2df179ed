package com.google.android.gms.common;

import android.os.Bundle;


public interface GooglePlayServicesClient$ConnectionCallbacks {
	void onConnected(Bundle connectionHint);

	void onDisconnected();
}
