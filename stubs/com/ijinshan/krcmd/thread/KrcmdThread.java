/*
 * Plain stand-in for the maker's recommendation module's worker thread (not published): a
 * background thread whose handler runs what is posted to it.
 */
package com.ijinshan.krcmd.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class KrcmdThread {
    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("KrcmdThread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
