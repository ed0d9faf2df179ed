/*
 * Process-role checks based on one static name that is set at start-up. Each is* method matches
 * one suffix, and a name without a colon is the UI process. Until setProcessName runs with a
 * non-empty name, every check returns false.
 */
package ks.cm.antivirus.main;

import android.os.Looper;

/**
 * Knows which of the app's processes this is (from the name the application gives it) and checks
 * the calling thread.
 */
public class AntivirusMainHelper {
    public static final String crashProcessSuffix = ":crash";
    public static final String serviceProcessSuffix = ":service";
    public static final String daemonProcessSuffix = ":daemon";
    public static final String workerProcessSuffix = ":worker";
    public static final String remoteProcessSuffix = ":remote";

    private static String sProcessName = "";

    public static void setProcessName(String name) {
        // Null becomes an empty string, so the checks never see null.
        sProcessName = name == null ? "" : name;
    }

    public static boolean isCrashProcess() {
        return sProcessName.endsWith(crashProcessSuffix);
    }

    public static boolean isServiceProcess() {
        return sProcessName.endsWith(serviceProcessSuffix);
    }

    public static boolean isMainProcess() {
        return isUiProcess();
    }

    public static boolean isDaemonProcess() {
        return sProcessName.endsWith(daemonProcessSuffix);
    }

    public static boolean isWorkerProcess() {
        return sProcessName.endsWith(workerProcessSuffix);
    }

    public static boolean isRemoteProcess() {
        return sProcessName.endsWith(remoteProcessSuffix);
    }

    /** The process without a suffix is the one that shows the screens. */
    public static boolean isUiProcess() {
        // For example, "pkg" gives true, while "pkg:worker" and an empty name give false; any
        // colon counts, not only the listed suffixes.
        return sProcessName.length() > 0 && sProcessName.indexOf(':') < 0;
    }

    /** Throws when called off the main thread. */
    public static void checkMainThread() {
        // A thread with no looper gets null from myLooper, and that also throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("not on the main thread");
        }
    }
}
