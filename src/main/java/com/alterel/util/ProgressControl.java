/*
 * Holds the Logger helper, which writes each line to the system log at info level under the tag
 * given at construction.
 */
package com.alterel.util;

import android.util.Log;

public class ProgressControl {
    /** Mirrors lines to the system log under its tag. */
    public static class Logger {
        private final String mTag;

        public Logger(String tag) {
            mTag = tag;
        }

        public void output(String line) {
            Log.i(mTag, line);
        }
    }
}
