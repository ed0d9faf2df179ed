/*
 * Answers residual folder queries locally. initialize runs once under the lock: it waits for
 * KCleanCloudSignManager to finish preparing, then opens the high-frequency and folder-cache
 * databases; localQueryDirInfo calls it itself. For each folder the md5 is looked up first in the
 * high-frequency database, then in the cache. The hit's package md5s are matched against the
 * installed package md5s. Md5s the record store has not seen are reported in one statistics call
 * and then saved, and unInitialize closes both databases and the record store.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.ResidualRecordDao;
import com.alterel.cleancloud.core.KCleanCloudSignManager;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.MySQLiteDB;
import com.alterel.cleancloud.core.falseproc.IKFalseFilterManager;
import com.alterel.cleancloud.core.falseproc.KFalseFilterFactory;
import com.alterel.cleancloud.core.util.KQueryMd5Util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Residual folder query: a folder's md5 is looked up in the residual high-frequency database,
 * then in residual_dircache.db; false folder ids (category 3) are skipped. The owning packages
 * are checked against the installed ones. Each folder md5 is counted in the statistics once.
 */
public class KResidualCloudQueryImpl implements IKResidualCloudQuery {
    private final Context mContext;
    private final KCleanCloudGlue mCleanCloudGlue;
    private CleanCloudReadOnlyHighFreqDB mHighFreqDb;
    private KResidualCacheDb mDirCacheDb;
    /**
     * Remembers which folder md5s were already reported; only md5s it reports absent go into the
     * statistics.
     */
    private final ResidualRecordDao mRecordDao = new ResidualRecordDao();

    public KResidualCloudQueryImpl(Context context, KCleanCloudGlue glue) {
        mContext = context;
        mCleanCloudGlue = glue;
    }

    public boolean setOthers(String uuid, int version) {
        return true;
    }

    @Override
    public synchronized boolean initialize() {
        if (mHighFreqDb == null) {
            // The databases are opened only after the sign manager's preparation has completed, so
            // the first call blocks until then.
            KCleanCloudSignManager.getInstance().startPrepare();
            KCleanCloudSignManager.getInstance().waitForComplete();
            mHighFreqDb = new CleanCloudReadOnlyHighFreqDB(mContext, mCleanCloudGlue, KResidualDef.getHighFregDbName(mCleanCloudGlue));
            mDirCacheDb = new KResidualCacheDb(mContext, mCleanCloudGlue, KResidualDef.RESIDUAL_DIR_CACHE_DBNAME);
        }
        return true;
    }

    @Override
    public synchronized void unInitialize() {
        if (mHighFreqDb != null) {
            mHighFreqDb.unInitDb();
            // mDirCacheDb is set and cleared together with mHighFreqDb, so checking one covers
            // both.
            mDirCacheDb.unInitDb();
            mHighFreqDb = null;
            mDirCacheDb = null;
        }
        // The record store is closed even when the databases were never opened.
        mRecordDao.close();
    }

    @Override
    public Collection<DirQueryData> localQueryDirInfo(Collection<String> dirNames) {
        initialize();
        final long start = System.currentTimeMillis();
        MessageDigest digest = KQueryMd5Util.getMd5Digest();
        HashSet<String> installed = new HashSet<String>();
        // Package names are hashed the same way as folder names so they compare directly with the
        // md5s in the pkgs column.
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            installed.add(KQueryMd5Util.getMd5String(digest, info.packageName));
        }
        // May be null, in which case queryDir filters out no ids.
        IKFalseFilterManager.IFalseSignFilter filter = KFalseFilterFactory.getFalseFilterManagerInstance().getFalseDataByCategory(IKFalseFilterManager.CategoryKey.KEY_RESIDUAL_DIR);
        // Both references are held for the whole loop and released in the finally block, even when
        // a lookup throws.
        MySQLiteDB.MyDBData hfData = mHighFreqDb.getDatabaseAndAcquireReference();
        MySQLiteDB.MyDBData cacheData = mDirCacheDb.getDatabaseAndAcquireReference();
        ArrayList<DirQueryData> results = new ArrayList<DirQueryData>(dirNames.size());
        ArrayList<String> newMd5s = new ArrayList<String>();
        KResidualPkgQueryStatistics statistics = new KResidualPkgQueryStatistics(mCleanCloudGlue, 3);
        try {
            for (String dirName : dirNames) {
                DirQueryData data = new DirQueryData();
                data.mDirName = dirName;
                String md5 = KQueryMd5Util.getMd5String(digest, dirName);
                // The high-frequency table keeps the key as a blob, so its lowercase hex is
                // compared with the hex md5, while the cache table keeps the md5 text itself. The
                // cache is queried only when the first lookup misses or its id is filtered.
                if (queryDir(hfData, "select dirid,cleantype,pkgs from dirquery where lower(hex(dir)) = ?", md5, data, filter)) {
                    data.mResultSource = 2;
                } else if (queryDir(cacheData, "select dirid,cleantype,pkgs from dirquery where dir = ?", md5, data, filter)) {
                    data.mResultSource = 3;
                }
                // mResultSource stays 0 on a miss, giving mQueryResult 1; a hit in either source
                // gives 3.
                data.mResult.mQueryResult = data.mResultSource != 0 ? 3 : 1;
                if (data.mResult.mPkgNameMd5s != null) {
                    for (String pkgMd5 : data.mResult.mPkgNameMd5s) {
                        // One installed owner is enough, since the flag is only ever switched on
                        // here.
                        data.mResult.mPkgInstalled |= installed.contains(pkgMd5);
                    }
                }
                // Only md5s absent from the record store are counted: with 5 folders, of which 2
                // were recorded before and 1 of the other 3 found, the report has mQueryCount 3
                // and mFoundCount 1.
                if (mRecordDao.isMd5Absent(md5)) {
                    newMd5s.add(md5);
                    statistics.mFoundCount += data.mResultSource != 0 ? 1 : 0;
                }
                results.add(data);
            }
        } finally {
            mHighFreqDb.releaseReference(hfData);
            mDirCacheDb.releaseReference(cacheData);
        }
        // Nothing is reported or saved when every md5 was recorded before. mUseTime spans from
        // before the installed-package scan to the end of the loop.
        if (!newMd5s.isEmpty()) {
            statistics.mQueryCount = newMd5s.size();
            statistics.mUseTime = System.currentTimeMillis() - start;
            statistics.reportStatisticsToServer();
            mRecordDao.saveMd5s(newMd5s, 3);
        }
        return results;
    }

    /**
     * Only the first matching row is used. A row whose dirid the false filter accepts counts as a
     * miss and writes nothing into data, so the caller tries the next source. A hit writes the id,
     * clean type and comma-separated package md5s, and a NULL pkgs column gives an empty array. A
     * missing database or an SQLite error also counts as a miss.
     */
    private static boolean queryDir(MySQLiteDB.MyDBData dbData, String sql, String md5, DirQueryData data,
            IKFalseFilterManager.IFalseSignFilter filter) {
        SQLiteDatabase db = dbData == null ? null : dbData.mDb;
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[] { md5 });
            if (cursor.moveToFirst() && (filter == null || !filter.filter(cursor.getInt(0)))) {
                data.mResult.mDirId = cursor.getInt(0);
                data.mResult.mCleanType = cursor.getInt(1);
                data.mResult.mPkgNameMd5s = cursor.isNull(2) ? new String[0] : cursor.getString(2).split(",");
                return true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
