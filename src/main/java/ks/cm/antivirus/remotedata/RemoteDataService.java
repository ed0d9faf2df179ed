/*
 * A bound service whose binder writes each incoming lock code straight into GlobalPref; every
 * client gets the same binder, created with the service.
 */
package ks.cm.antivirus.remotedata;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import ks.cm.antivirus.main.GlobalPref;

/**
 * The app's remote data service: it keeps the lock code that the anti-theft server set.
 */
public class RemoteDataService extends Service {

	/**
	 * Is a Binder and an IRemoteData at once, which is what RemoteDataCaller's instanceof check
	 * accepts.
	 */
	static class RemoteDataBinder extends Binder implements IRemoteData {
		@Override
		public void updateLockCode(String code) {
			GlobalPref.getInstance().setCloudLockCode(code);
		}
	}

	private final IBinder binder = new RemoteDataBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
