/*
 * Counts acquisitions of one CleanCloudDBBase. When the count drops to zero it schedules unInitDb
 * on KSimpleGlobalTask 60 s later, and any new acquire cancels that. Each onDbAcquired must be
 * paired with one onDbReleased.
 */
package com.alterel.cleancloud.core.base;

import com.alterel.cleancloud.KSimpleGlobalTask;

/**
 * Closes a database that no one has used for a while; the next use opens it again.
 */
public class AutoFreeDbMaintainer {
    static final long IDLE_TIME = 60 * 1000;

    private final CleanCloudDBBase mDb;
    private int mRefCount;
    private final Runnable mFreeTask = new Runnable() {
        @Override
        public void run() {
            synchronized (AutoFreeDbMaintainer.this) {
                // An acquire made between scheduling and running leaves the count above 0, so the
                // database stays open.
                if (mRefCount > 0) {
                    return;
                }
            }
            mDb.unInitDb();
        }
    };

    public AutoFreeDbMaintainer(CleanCloudDBBase db) {
        mDb = db;
    }

    public synchronized void onDbAcquired() {
        ++mRefCount;
        KSimpleGlobalTask.getInstance().removeCallbacks(mFreeTask);
    }

    public synchronized void onDbReleased() {
        // A release without a prior acquire is ignored, so the count never goes below 0.
        if (mRefCount > 0 && --mRefCount == 0) {
            KSimpleGlobalTask.getInstance().postDelayed(mFreeTask, IDLE_TIME);
        }
    }

    public void stop() {
        KSimpleGlobalTask.getInstance().removeCallbacks(mFreeTask);
    }
}
