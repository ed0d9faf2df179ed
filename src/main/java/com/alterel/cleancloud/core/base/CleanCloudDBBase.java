/*
 * Base for lazily opened databases: each accessor calls _initDb under this object's monitor, and
 * _initDb runs the subclass's initDbProcess while no helper is stored, at most once per
 * DB_RETRY_INTERVAL after a failure. The stored mDbOpenHelper is shared by getDatabase, the
 * acquire/release pair and unInitDb, which closes it and resets the retry clock. An optional
 * AutoFreeDbMaintainer is told of each successful acquire and each release.
 */
package com.alterel.cleancloud.core.base;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

public abstract class CleanCloudDBBase implements MySQLiteDB {
    /**
     * 2 * 60 * 1000 = 120000 ms, the minimum wait between failed open attempts.
     */
    public static final long DB_RETRY_INTERVAL = 2 * 60 * 1000;
    /**
     * Zero means no attempt yet, so the next access opens at once.
     */
    private long mDbLastInitTime = 0;
    protected volatile IMyDBRefOpenHelper mDbOpenHelper = null;
    private volatile AutoFreeDbMaintainer mAutoFreeDbMaintainer = null;
    protected final boolean mIsWritable;

    public CleanCloudDBBase(boolean isWritable) {
        mIsWritable = isWritable;
    }
    
    protected abstract void initDbProcess();

    /**
     * When disabling, the field is cleared before stop() so later readers of the volatile field no
     * longer reach the stopped maintainer.
     */
    public void AutoFreeSwitch(boolean bAutoFreeSwitch) {
        synchronized (this) {
            if (bAutoFreeSwitch) {
                if (null == mAutoFreeDbMaintainer) {
                    mAutoFreeDbMaintainer = new AutoFreeDbMaintainer(this);
                }
            } else {
                if (null != mAutoFreeDbMaintainer) {
                    AutoFreeDbMaintainer temp = mAutoFreeDbMaintainer;
                    mAutoFreeDbMaintainer = null;
                    temp.stop();
                }
            }
        }
    }

    @Override
    public boolean initDb() {
        synchronized (this) {
            return _initDb();
        }
    }

    @Override
    public void unInitDb() {
        synchronized (this) {
            if (null != mDbOpenHelper) {
                IMyDBRefOpenHelper temp = mDbOpenHelper;
                mDbOpenHelper = null;
                temp.myClose();
            }
            // Resetting to zero lets the next access reopen immediately instead of waiting out the
            // retry interval.
            mDbLastInitTime = 0;
            // The maintainer is stopped here but the field keeps its reference, unlike
            // AutoFreeSwitch(false).
            if (mAutoFreeDbMaintainer != null) {
                mAutoFreeDbMaintainer.stop();
            }
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        synchronized (this) {
            // The result of _initDb is ignored; the null check on the helper covers a failed open.
            _initDb();
            if (null != mDbOpenHelper) {
                return mDbOpenHelper.getDatabase();
            }
        }
        return null;
    }

    @Override
    public MyDBData getDatabaseData() {
        synchronized (this) {
            // getDatabase takes the same monitor again, which is allowed because Java monitors are
            // reentrant.
            SQLiteDatabase db = getDatabase();
            if (null != db) {
                MyDBData result = new MyDBData();
                result.mDb = db;
                result.mDbOpenHelper = mDbOpenHelper;
                return result;
            } else {
                return null;
            }
        }
    }

    @Override
    public MyDBData getDatabaseAndAcquireReference() {
        synchronized (this) {
            _initDb();
            SQLiteDatabase db = myGetDataBaseAndAcquireReference();
            if (null != db) {
                MyDBData result = new MyDBData();
                result.mDb = db;
                result.mDbOpenHelper = mDbOpenHelper;
                // The maintainer is notified only when a database was actually obtained.
                if (mAutoFreeDbMaintainer != null) {
                    mAutoFreeDbMaintainer.onDbAcquired();
                }
                return result;
            } else {
                return null;
            }
        }
    }

    @Override
    public void releaseReference(MyDBData data) {
        // Because the fields are cleared below, releasing the same MyDBData twice releases the
        // helper only once.
        if (data != null && null != data.mDbOpenHelper) {
            data.mDbOpenHelper.releaseReference();
            data.mDbOpenHelper = null;
            data.mDb = null;
            // This method runs without the lock, so the volatile field is read once into a local
            // in case AutoFreeSwitch clears it concurrently.
            final AutoFreeDbMaintainer maintainer = mAutoFreeDbMaintainer;
            if (maintainer != null) {
                maintainer.onDbReleased();
            }
        }
    }

    private SQLiteDatabase myGetDataBaseAndAcquireReference() {
        SQLiteDatabase db = null;
        if (null != mDbOpenHelper) {
            if (mIsWritable) {
                db = mDbOpenHelper.myGetWritableDatabase();
            } else {
                db = mDbOpenHelper.myGetReadableDatabase();
            }
        }

        return db;
    }

    @Override
    public String getBackupDbName() {
        return null;
    }

    @Override
    public String getBackupDbFilePath() {
        return null;
    }

    /**
     * Example: with mDbLastInitTime = 1000, cur = 60000 gives 59000 ms, which is not above 120000,
     * so there is no retry and false is returned. cur = 130000 gives 129000 ms, so it retries. A
     * clock set backwards (cur < last) retries immediately.
     */
    private boolean _initDb() {
        if (null == mDbOpenHelper) {
            long cur = System.currentTimeMillis();
            if (0 == mDbLastInitTime) {
                initDbProcess();
                mDbLastInitTime = cur;
            } else {
                if (cur >= mDbLastInitTime) {
                    if (cur - mDbLastInitTime > DB_RETRY_INTERVAL) {
                        initDbProcess();
                        mDbLastInitTime = cur;
                    }
                } else {
                    initDbProcess();
                    mDbLastInitTime = cur;
                }
            }
            if (null == mDbOpenHelper) {
                return false;
            }
        }

        return true;
    }

    /**
     * Always returns a non-null MyDBData. mDb stays null for an empty name, a null helper from
     * getOpenHelper, or an SQLiteException, and mDbOpenHelper may be set even then, so callers
     * test mDb.
     */
    protected MyDBData initWritableOrReadableDb(String dbName, boolean isWritable) {
        MyDBData dbData = new MyDBData();
        if (!TextUtils.isEmpty(dbName)) {
            dbData.mDbOpenHelper = getOpenHelper(dbName);
            if (null != dbData.mDbOpenHelper) {
                try {
                    if (isWritable) {
                        dbData.mDb = dbData.mDbOpenHelper.myGetWritableDatabase();
                    } else {
                        dbData.mDb = dbData.mDbOpenHelper.myGetReadableDatabase();
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
        return dbData;
    }
}
