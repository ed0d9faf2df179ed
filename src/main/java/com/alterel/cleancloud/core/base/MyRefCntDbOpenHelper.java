/*
 * Keeps one SQLiteDatabase per helper. The database is opened lazily from an absolute path and
 * shared by callers through a reference count. acquireDatabase and the myGet*Database aliases open
 * it on demand and add a reference. releaseReference and myClose each drop one, and the drop to
 * zero closes the database. All state is guarded by the helper's own monitor, which the static
 * isOpenedDatabase also locks.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * Opens a database file by its full path with the given flags and counts its references; it
 * closes when the last one is released.
 */
public abstract class MyRefCntDbOpenHelper implements IMyDBRefOpenHelper {
    /**
     * Full path handed straight to SQLiteDatabase.openDatabase, not resolved through the context;
     * a null path makes every acquireDatabase return null.
     */
    private final String mDbPath;
    /**
     * ORed with CREATE_IF_NECESSARY whenever needCreateNewDatabase returns true.
     */
    private final int mOpenFlags;
    private SQLiteDatabase mDb;
    /**
     * Number of outstanding acquisitions; close resets it to 0 whatever its value.
     */
    private int mRefCount;

    protected MyRefCntDbOpenHelper(Context context, String dbPath, int openFlags) {
        mDbPath = dbPath;
        mOpenFlags = openFlags;
    }

    /** False: a missing file is not created. */
    protected boolean needCreateNewDatabase() {
        return true;
    }

    public String getDatabaseName() {
        return mDbPath;
    }

    public static boolean isOpenedDatabase(MyRefCntDbOpenHelper helper) {
        synchronized (helper) {
            return helper.mDb != null && helper.mDb.isOpen();
        }
    }

    /** Opens if needed and takes a reference; null when the file cannot be opened. */
    public synchronized SQLiteDatabase acquireDatabase() {
        // A database closed from elsewhere is reopened here, and the count continues from its old
        // value.
        if (mDb == null || !mDb.isOpen()) {
            boolean create = needCreateNewDatabase();
            // Example: with needCreateNewDatabase overridden to return false and no file at the
            // path, this returns null without calling SQLite and without counting a reference.
            if (mDbPath == null || (!create && !new File(mDbPath).exists())) {
                return null;
            }
            try {
                mDb = SQLiteDatabase.openDatabase(mDbPath, null,
                        mOpenFlags | (create ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
            } catch (SQLiteException e) {
                e.printStackTrace();
                return null;
            }
        }
        ++mRefCount;
        return mDb;
    }

    @Override
    public synchronized SQLiteDatabase getDatabase() {
        return mDb;
    }

    @Override
    public synchronized void acquireReference() {
        ++mRefCount;
    }

    @Override
    public synchronized void releaseReference() {
        // The count never goes below 0; a release at 0 is ignored and does not close.
        if (mRefCount > 0 && --mRefCount == 0) {
            close();
        }
    }

    @Override
    public void myClose() {
        releaseReference();
    }

    @Override
    public SQLiteDatabase myGetWritableDatabase() {
        return acquireDatabase();
    }

    @Override
    public SQLiteDatabase myGetReadableDatabase() {
        return acquireDatabase();
    }

    public synchronized void close() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
        mRefCount = 0;
    }
}
