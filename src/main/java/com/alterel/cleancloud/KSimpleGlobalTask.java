/*
 * Singleton around one OwnThreadHandler named "CCGlobalTask". Both methods call start before they
 * touch the handler, so its thread is brought up on first use.
 */
package com.alterel.cleancloud;

import com.alterel.cleancloud.core.base.OwnThreadHandler;

/**
 * One background thread for the library's small delayed jobs.
 */
public class KSimpleGlobalTask {
    private static final KSimpleGlobalTask sInstance = new KSimpleGlobalTask();
    private final OwnThreadHandler mHandler = new OwnThreadHandler("CCGlobalTask");

    public static KSimpleGlobalTask getInstance() {
        return sInstance;
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        mHandler.start();
        // Returns the Handler's answer, false when the task could not be queued.
        return mHandler.getHandler().postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        mHandler.start();
        mHandler.getHandler().removeCallbacks(task);
    }
}
