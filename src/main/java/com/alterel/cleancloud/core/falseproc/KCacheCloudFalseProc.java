/*
 * Applies pushed corrections to the package cache SQLite database. When the pushed version differs
 * from the local one or the push lists ids, matching pkgquery rows are deleted in chunks, the new
 * version and a last update time are written to data_versions, and an in-range pushed cache
 * lifetime is stored in preferences. Every database use goes through the holder and pairs
 * getDatabaseAndAcquireReference with releaseReference. The local version is read from the
 * data_versions row named pkgquery, with a fallback to the database file version.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.KCleanCloudPref;
import com.alterel.cleancloud.core.base.MySQLiteDB.MyDBData;
import com.alterel.cleancloud.core.cache.KCacheDef;
import com.alterel.cleancloud.core.cache.KCacheQueryCacheDB;
import com.alterel.cleancloud.core.commondata.KFalseData.CachePkgQueryFalseData;
import com.alterel.cleancloud.core.commondata.KFalseData.SignIdData;
import com.alterel.cleancloud.core.util.KDBUpdateUtils;
import com.alterel.cleancloud.core.util.KDBUtils;

import java.io.File;

public class KCacheCloudFalseProc {
    /**
     * Rows are deleted only when the mask passed to removeRecordBySignId has this bit, and
     * doCacheLibFalseProcess always passes it.
     */
    private static final int REMOVE_PKG_MASK = 2;
    /**
     * Each chunk's IN list is appended directly to this prefix.
     */
    private static final String DELETE_PKG_DATA_BY_ID = "delete from pkgquery where pkgid in ";
    /**
     * One compiled statement serves both the version row and the lastupdate_time row; both
     * parameters are rebound before each execute.
     */
    private static final String UPDATE_DATA_VERSION = "replace into data_versions(name, version) values(?, ?)";

    private KCacheQueryCacheDB mPkgCacheDbHolder;

    public KCacheCloudFalseProc(Context context, KCleanCloudGlue cloudGlue) {
        mPkgCacheDbHolder = new KCacheQueryCacheDB(context, cloudGlue, KCacheDef.PKGCACHE_CACHE_DBNAME);
    }

    public void unInitDb() {
        mPkgCacheDbHolder.unInitDb();
    }

    /**
     * falseData and versionData must be non-null because isNeedDoFalse dereferences both. Returns
     * true when nothing needs doing or the database file is absent, and false only when
     * removeRecordBySignId fails.
     */
    public boolean doCacheLibFalseProcess(CachePkgQueryFalseData falseData, CacheVersionData versionData) {
        boolean ret = true;
        if (isNeedDoFalse(falseData, versionData)) {
            String path = mPkgCacheDbHolder.getDefaultDbFilePath();
            File file = (!TextUtils.isEmpty(path)) ? new File(path) : null;
            MyDBData data = null;
            // A missing database file skips the row removal, but the lifetime step below still
            // runs.
            if (file != null && file.exists()) {
                data = mPkgCacheDbHolder.getDatabaseAndAcquireReference();
            }
            if (data != null) {
                ret = removeRecordBySignId(data.mDb, falseData, versionData, REMOVE_PKG_MASK);
            }

            // Adopt the cache lifetime pushed with the false data when it is in range
            int oldLifeTime = KCleanCloudPref.getInstanse().getCacheLifetime();
            int lifetime = oldLifeTime;
            if(falseData != null && falseData.mFalsePkgIdData != null){
                lifetime = falseData.mFalsePkgIdData.mCacheLifeTime;
            }
            // Only 1 to 99 is accepted: a pushed 7 over a stored 3 stores 7, while a pushed 0 or
            // 100 is ignored.
            if (lifetime != oldLifeTime && lifetime > 0 && lifetime < 100) {
                KCleanCloudPref.getInstanse().setCacheLifetime(lifetime);
            }
            // Reached with null when the database was not opened.
            mPkgCacheDbHolder.releaseReference(data);
        }
        return ret;
    }

    /**
     * Returns null when the file is missing or no database could be acquired; otherwise the
     * version is at least 0.
     */
    public CacheVersionData getCacheLibVersionData() {
        CacheVersionData ret = null;
        String path = mPkgCacheDbHolder.getDefaultDbFilePath();
        File file = (!TextUtils.isEmpty(path)) ? new File(path) : null;
        if (file != null && file.exists()) {
            MyDBData data = mPkgCacheDbHolder.getDatabaseAndAcquireReference();
            if (data != null) {
                ret = getDbVersionData(data.mDb);
            }
            mPkgCacheDbHolder.releaseReference(data);
        }
        return ret;
    }

    private CacheVersionData getDbVersionData(SQLiteDatabase database) {
        CacheVersionData ret = null;
        if (database != null) {
            ret = getVersionData(database);
            //兼容老版本的更新方式
            if (-1 == ret.version) {
                ret.version = KDBUpdateUtils.getDbFileVersion(database);
            }
            // Clamps so that a missing version from both sources becomes 0.
            if (ret.version < 0) {
                ret.version = 0;
            }
        }
        return ret;
    }

    /**
     * Every row is scanned and the last pkgquery row wins; if the query throws SQLiteException,
     * for example because the table is missing, the version stays -1.
     */
    public static CacheVersionData getVersionData(SQLiteDatabase db) {
        CacheVersionData ret = new CacheVersionData();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select name,version from data_versions", null);
            if (cursor != null) {
                final String pkgquery = "pkgquery";
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    if (name.compareTo(pkgquery) == 0) {
                        ret.version = cursor.getInt(1);
                    }
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * A pushed version 12 against local 12 with no ids gives false, as does a null
     * mFalsePkgIdData.
     */
    private boolean isNeedDoFalse(CachePkgQueryFalseData falseData, CacheVersionData versionData) {

        if (falseData.mFalsePkgIdData != null) {
            if (falseData.mFalsePkgIdData.mVersion != versionData.version) {
                return true;
            }
            if ((falseData.mFalsePkgIdData.mFalseIds != null) && (falseData.mFalsePkgIdData.mFalseIds.length > 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when db is null or the statement cannot be compiled, and true only after the
     * delete and both writes complete. Exceptions and Errors are logged, not rethrown.
     */
    private boolean removeRecordBySignId(final SQLiteDatabase db, CachePkgQueryFalseData falseData,
                                         CacheVersionData versionData, int mask) {
        if (db == null)
            return false;
        boolean ret = false;
        boolean needDelete = false;
        SQLiteStatement sqliteStatement;
        try {
            if ((falseData.mFalsePkgIdData != null) && ((mask & REMOVE_PKG_MASK) != 0)
                    && falseData.mFalsePkgIdData.mFalseIds != null && falseData.mFalsePkgIdData.mFalseIds.length != 0) {
                needDelete = true;
            }
            sqliteStatement = db.compileStatement(UPDATE_DATA_VERSION);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        try {
            if (needDelete) {
                removeData(db, DELETE_PKG_DATA_BY_ID, falseData.mFalsePkgIdData);
            }
            // Skipped when the pushed version equals the local one, while the last update time
            // below is always written.
            updateDataVersion(sqliteStatement, falseData.mFalsePkgIdData, versionData.version,
                    "pkgquery");
            updateDataLastUpdateTime(sqliteStatement, System.currentTimeMillis());
            ret = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Error e) {
            e.printStackTrace();
        } finally {
            if (sqliteStatement != null) {
                sqliteStatement.close();
            }
        }

        return ret;
    }

    private void removeData(SQLiteDatabase db, String sql, SignIdData falseDatas) {
        if ((falseDatas.mFalseIds == null) || (falseDatas.mFalseIds.length == 0))
            return;
        // With 96 ids per chunk, 150 ids give steps 1, so their deletes run outside a transaction,
        // while 200 ids give steps 2 and run inside one.
        int step = 96;
        int steps = falseDatas.mFalseIds.length / step;
        boolean useTransaction = (steps > 1);
        try {
            int chunkIndex = 0;
            if (useTransaction) {
                db.beginTransaction();
            }

            String idString = null;
            // The chunk index advances each pass, and the loop ends when no chunk is left.
            while ((idString = KDBUtils.arrayToSQLInStringIncreasing(falseDatas.mFalseIds, step, chunkIndex++)) != null) {
                db.execSQL(sql + idString);
            }

            // An exception from execSQL skips this line, so endTransaction rolls back and the
            // exception reaches removeRecordBySignId, which then skips the version writes.
            if (useTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (useTransaction) {
                try {
                    // Failures here are swallowed so they cannot replace an exception already
                    // propagating from the loop.
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when the statement or falseData is null, or when the pushed version already
     * matches localVersion.
     */
    private void updateDataVersion(SQLiteStatement st, SignIdData falseData, int localVersion, String type) {
        if (st != null) {
            if (falseData == null)
                return;
            if (falseData.mVersion == localVersion)
                return;
            st.bindString(1, type);
            st.bindLong(2, falseData.mVersion);
            st.execute();
        }
    }

    /**
     * Rebinds the shared statement, so it must run after updateDataVersion has executed; the time
     * is in epoch milliseconds.
     */
    private void updateDataLastUpdateTime(SQLiteStatement st, long updateTime) {
        if (st != null) {
            st.bindString(1, "lastupdate_time");
            st.bindLong(2, updateTime);
            st.execute();
        }
    }

    /**
     * version holds -1 until a pkgquery row is read.
     */
    public static class CacheVersionData {
        public int version = -1;
    }
}
