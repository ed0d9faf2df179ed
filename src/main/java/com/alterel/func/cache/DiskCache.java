/*
 * Opens diskcache.db privately through KCleanCloudManager's application context on the first
 * request, and again whenever the handle was closed. The single eager instance and the
 * synchronized getter make every caller share one handle.
 */
package com.alterel.func.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alterel.cleancloud.KCleanCloudManager;

/**
 * The disk-cache database (diskcache.db) that DatebaseProvider serves under "diskcache".
 */
public class DiskCache {
    private static final DiskCache sInstance = new DiskCache();
    private SQLiteDatabase mDatabase;

    public static DiskCache getInstance() {
        return sInstance;
    }

    public synchronized SQLiteDatabase getWriteableDatebase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = KCleanCloudManager.getApplicationContext().openOrCreateDatabase("diskcache.db", Context.MODE_PRIVATE, null);
        }
        return mDatabase;
    }
}
