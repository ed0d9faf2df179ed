/*
 * A process-wide singleton that logs reported exceptions under its tag. init installs a default
 * uncaught-exception handler that logs each exception, then hands it to the handler set before.
 */
package ks.cm.antivirus.main;

import android.content.Context;
import android.util.Log;

/**
 * Collects the exceptions that the app catches and keeps going after, and (once init ran) those
 * that end a thread, before the previous handler takes them.
 */
public class MyCrashHandler {
    private static final String TAG = "MyCrashHandler";
    private static final MyCrashHandler sInstance = new MyCrashHandler();

    public static MyCrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Captured at each init; a second init wraps the first wrapper, so each uncaught exception
        // is logged twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                reportException(e);
                // If no handler was set before init, the exception is only logged here.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public void reportException(Throwable e) {
        // Only writes an error log line with the stack trace; nothing is stored or sent.
        Log.e(TAG, "caught", e);
    }
}
