package ks.cm.antivirus.main;

import android.util.Log;

/**
 * Collects the exceptions that the app catches and keeps going after.
 */
public class MyCrashHandler {
    private static final String TAG = "MyCrashHandler";
    private static final MyCrashHandler sInstance = new MyCrashHandler();

    public static MyCrashHandler getInstance() {
        return sInstance;
    }

    public void reportException(Throwable e) {
        Log.e(TAG, "caught", e);
    }
}
