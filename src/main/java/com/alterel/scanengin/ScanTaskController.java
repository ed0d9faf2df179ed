/*
 * Keeps a status and a set of observers under the object's lock. stop and timeout each change the
 * status at most once and call every observer's onStatusUpdated with the old and new status while
 * that lock is held.
 */
package com.alterel.scanengin;

import android.util.SparseArray;

/**
 * The controller the engine hands to its tasks: stop and timeout change the status and tell each
 * observer.
 */
public class ScanTaskController implements IScanTaskController {
    private int mStatus = STATUS_RUNNING;
    /**
     * Ids start at 1 and only grow, so an id that was removed is not handed out again.
     */
    private int mNextId = 0;
    private final SparseArray<ScanTaskControllerEvent> mObservers = new SparseArray<ScanTaskControllerEvent>();

    @Override
    public synchronized boolean checkStop() {
        return mStatus == STATUS_STOPPED || mStatus == STATUS_TIMEOUT;
    }

    @Override
    public synchronized int getStatus() {
        return mStatus;
    }

    @Override
    public synchronized int addObserver(ScanTaskControllerEvent observer) {
        mObservers.put(++mNextId, observer);
        return mNextId;
    }

    @Override
    public synchronized void removeObserver(int id) {
        mObservers.remove(id);
    }

    public void stop() {
        setStatus(STATUS_STOPPED);
    }

    public void timeout() {
        setStatus(STATUS_TIMEOUT);
    }

    private synchronized void setStatus(int status) {
        int old = mStatus;
        // A stopped or timed-out scan stays so.
        if (old == status || checkStop()) {
            return;
        }
        mStatus = status;
        // Observers run with the lock held; a call back into the controller from the same thread
        // works, since Java monitors are reentrant. Example: timeout after stop finds checkStop
        // true, so the status stays STATUS_STOPPED and no observer is called.
        for (int i = 0; i < mObservers.size(); i++) {
            mObservers.valueAt(i).onStatusUpdated(old, status);
        }
    }
}
