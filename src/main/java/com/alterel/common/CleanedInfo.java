package com.alterel.common;

/**
 * The bytes cleaned so far in this process.
 */
public class CleanedInfo {
    private static final CleanedInfo sInstance = new CleanedInfo();
    private long mCleanedSize;

    public static CleanedInfo getInstance() {
        return sInstance;
    }

    public synchronized void addCleanedSize(long size) {
        mCleanedSize += size;
    }

    public synchronized long getCleanedSize() {
        return mCleanedSize;
    }
}
