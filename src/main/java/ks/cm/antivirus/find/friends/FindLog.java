/*
 * A single shared logger that writes to android.util.Log under the FindFamily tag.
 */
package ks.cm.antivirus.find.friends;

import android.util.Log;

/**
 * The find-family log: every message of the feature goes to the system log under one tag.
 */
public class FindLog {
    public static final String TAG = "FindFamily";

    private static final FindLog sInstance = new FindLog();

    public static FindLog getInstance() {
        return sInstance;
    }

    public void debug(String msg) {
        // String.valueOf turns a null message into the text "null", so such a message still gets
        // logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public void logError(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
