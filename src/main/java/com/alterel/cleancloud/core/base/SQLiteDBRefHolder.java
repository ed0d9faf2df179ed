/*
 * Wraps a caller-supplied SQLiteOpenHelper with a reference count so several users share one
 * connection. Opens go through open, which reuses a database that is still open. myClose either
 * closes at once or, while references remain, sets mClosePending so that the releaseReference
 * bringing the count to zero does the close. The helper is passed on every call and never stored.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Counts the references to one open database. myGet*Database opens (if needed) and takes a
 * reference; myClose gives one back and closes once none is left, or when the last outstanding
 * reference is released.
 */
public class SQLiteDBRefHolder {
    private final String mName;
    private SQLiteDatabase mDb;
    private int mRefCount;
    /**
     * Set by a myClose that left references outstanding; cleared by any successful open, so a new
     * user cancels the deferred close.
     */
    private boolean mClosePending;

    public SQLiteDBRefHolder(Context context, String name) {
        mName = name;
    }

    public synchronized SQLiteDatabase myGetWritableDatabase(SQLiteOpenHelper helper) {
        return open(helper, true);
    }

    public synchronized SQLiteDatabase myGetReadableDatabase(SQLiteOpenHelper helper) {
        return open(helper, false);
    }

    private SQLiteDatabase open(SQLiteOpenHelper helper, boolean writable) {
        if (mDb == null || !mDb.isOpen()) {
            mDb = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
        }
        // A null from the helper adds no reference.
        if (mDb != null) {
            ++mRefCount;
            mClosePending = false;
        }
        return mDb;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return mDb;
    }

    public synchronized void acquireReference(SQLiteOpenHelper helper) {
        ++mRefCount;
    }

    public synchronized void releaseReference(SQLiteOpenHelper helper) {
        if (mRefCount > 0) {
            --mRefCount;
        }
        // Without a pending myClose, reaching zero leaves the database open.
        if (mRefCount == 0 && mClosePending) {
            close(helper);
        }
    }

    /**
     * Example: two opens give count 2; myClose drops it to 1 and marks the close pending; the next
     * releaseReference drops it to 0 and closes.
     */
    public synchronized void myClose(SQLiteOpenHelper helper) {
        if (mRefCount > 0) {
            --mRefCount;
        }
        if (mRefCount == 0) {
            close(helper);
        } else {
            mClosePending = true;
        }
    }

    private void close(SQLiteOpenHelper helper) {
        helper.close();
        mDb = null;
        mClosePending = false;
    }

    @Override
    public String toString() {
        return mName + " refs:" + mRefCount;
    }
}
