package com.alterel.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A ThreadFactory that wraps each runnable and names the new thread after
 * the given name and a running counter.
 */
public class BackgroundThreadFactory implements ThreadFactory {
    
    private final AtomicInteger mCount = new AtomicInteger(1);
    private final String mThreadName;
    
    public BackgroundThreadFactory(String threadName) {
        mThreadName = threadName;
    }
    
    @Override
    public Thread newThread(Runnable r) {
        // Threads are named "name thread #1", "#2" and so on; the atomic counter gives concurrent
        // calls distinct numbers.
        return new Thread(new WrappedRunnable(r),
                         mThreadName + " thread #" + mCount.getAndIncrement());
    }
}
