/*
 * A process-wide singleton that binds to RemoteDataService and keeps its IRemoteData for callers.
 * connect starts the bind and stores a callback; the system later calls onServiceConnected, which
 * publishes the service and runs that callback. onServiceDisconnected clears the service and the
 * bound marker, so the next connect binds again. The shared fields are guarded by the instance
 * lock.
 */
package ks.cm.antivirus.remotedata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Binds to the app's remote data service and hands out its calls once bound.
 */
public class RemoteDataCaller implements ServiceConnection {
	private static final RemoteDataCaller instance = new RemoteDataCaller();

	private IRemoteData remoteService;
	private Runnable onConnected;
	private Context boundContext;

	public static RemoteDataCaller getInstance() {
		return instance;
	}

	/**
	 * Binds to the service, if not bound yet; onConnected, when given, runs once it is bound.
	 */
	public synchronized void connect(Runnable onConnected) {
		this.onConnected = onConnected;
		Context context = MobileDubaApplication.getInstance();
		// A repeat connect while bound only replaces the callback and does not bind again.
		if (boundContext == context) {
			return;
		}
		if (context.bindService(new Intent(context, RemoteDataService.class), this, Context.BIND_AUTO_CREATE)) {
			// Recorded only when bindService reports success, so a failed bind is tried again on
			// the next connect.
			boundContext = context;
		}
	}

	/**
	 * The service's calls, or null while it is not bound.
	 */
	public synchronized IRemoteData getRemoteService() {
		return remoteService;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Runnable callback;
		synchronized (this) {
			// A binder that is not an IRemoteData leaves the service null, so getRemoteService
			// keeps returning null.
			remoteService = service instanceof IRemoteData ? (IRemoteData) service : null;
			callback = onConnected;
		}
		// The callback runs after the lock is released, so it can call back into this object
		// without holding it.
		if (callback != null) {
			callback.run();
		}
	}

	@Override
	public synchronized void onServiceDisconnected(ComponentName name) {
		remoteService = null;
		boundContext = null;
	}
}
