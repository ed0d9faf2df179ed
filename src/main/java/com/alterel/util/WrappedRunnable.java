/*
 * Lowers the running thread's priority and then delegates. The lower priority stays with the
 * thread after run returns.
 */
package com.alterel.util;

import android.os.Process;

/** Runs a BackgroundThreadFactory thread's task at background priority. */
class WrappedRunnable implements Runnable {
    private final Runnable mRunnable;

    WrappedRunnable(Runnable r) {
        mRunnable = r;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        mRunnable.run();
    }
}
