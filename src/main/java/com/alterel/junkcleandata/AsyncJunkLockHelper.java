/*
 * Queues lock and unlock requests for junk items onto one shared background thread, so
 * JunkStandardDataManager.lockItem runs off the caller's thread and the requests run in the order
 * they were given.
 */
package com.alterel.junkcleandata;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stores a junk item's lock off the calling thread, one item after another.
 */
public class AsyncJunkLockHelper {
    private static final AsyncJunkLockHelper sInstance = new AsyncJunkLockHelper();
    /**
     * One worker thread keeps requests in order: locking and then unlocking the same item ends
     * with it unlocked.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static AsyncJunkLockHelper getInstance() {
        return sInstance;
    }

    public void lockJunkItem(final Object item, final boolean lock) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JunkStandardDataManager.lockItem(item, lock);
            }
        });
    }
}
