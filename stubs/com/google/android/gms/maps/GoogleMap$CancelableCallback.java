package com.google.android.gms.maps;


public interface GoogleMap$CancelableCallback {
	void onFinish();

	void onCancel();
}
