package ks.cm.antivirus.defend;

import android.content.Context;

/**
 * The defend (real-time protection) module of the main process. It starts once per process.
 */
public class DefendManager {
	private static final DefendManager sInstance = new DefendManager();

	private Context context;

	public static DefendManager getInstance() {
		return sInstance;
	}

	public synchronized void start(Context ctx) {
		if (context == null) {
			context = ctx;
		}
	}

	public synchronized boolean isStarted() {
		return context != null;
	}
}
