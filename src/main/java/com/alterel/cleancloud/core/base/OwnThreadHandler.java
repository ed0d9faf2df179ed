/*
 * Lazily creates a HandlerThread and a Handler bound to its looper. start does nothing once a
 * thread exists, and quit stops the looper and clears both fields so a later start builds a new
 * thread. All three methods share the object's monitor.
 */
package com.alterel.cleancloud.core.base;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on a thread of its own, started on first use.
 */
public class OwnThreadHandler {
    private final String mThreadName;
    private HandlerThread mThread;
    private Handler mHandler;

    public OwnThreadHandler(String threadName) {
        mThreadName = threadName;
    }

    public synchronized void start() {
        if (mThread == null) {
            mThread = new HandlerThread(mThreadName);
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
    }

    /**
     * Null before start and after quit.
     */
    public synchronized Handler getHandler() {
        return mHandler;
    }

    public synchronized void quit() {
        if (mThread != null) {
            mThread.quit();
            mThread = null;
            mHandler = null;
        }
    }
}
