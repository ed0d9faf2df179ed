/*
 * Measures the gap between successive debug calls with the nanosecond clock, only while the shared
 * static DEBUG flag is set.
 */
package com.alterel.util;

public class DebugUtil {

    public static boolean DEBUG = false;

    private static long sLastLogTime = 0;

    public static void d(String tag, String message, int threadId) {
        if (DEBUG) {
            long current = System.nanoTime();
            long diff = current - sLastLogTime;
            // Negates a negative gap so the stored difference is never negative.
            if (diff < 0) {
                diff = 0 - diff;
            }
            sLastLogTime = current;
        }
    }
}
