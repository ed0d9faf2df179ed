/*
 * Turns query results into ContentValues rows for three cache tables and writes each batch with
 * REPLACE inside one transaction. updatePkgCache and updatePathCache keep only successful network
 * results that carry a PkgQueryInnerData. updateShowInfoCache keeps only items that carry show
 * info. Every write borrows a reference on the cache database and returns it in finally, so a
 * failed batch still releases it.
 */
package com.alterel.cleancloud.core.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alterel.cleancloud.IKCacheCloudQuery.PkgQueryData;
import com.alterel.cleancloud.IKCacheCloudQuery.PkgQueryPathItem;
import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.MySQLiteDB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import org.json.JSONArray;

/**
 * Writes network answers into the package-cache database, stamped with the current time.
 */
public class KCacheProviderUpdate {
    private final KCacheQueryCacheDB mCacheDb;

    public KCacheProviderUpdate(Context context, KCleanCloudGlue glue, KCacheQueryCacheDB cacheDb) {
        mCacheDb = cacheDb;
    }

    /**
     * A result counts only with no error, a source equal to 1, a nonzero query result and inner
     * data of this package's type; everything else is skipped.
     */
    private static boolean isNetResult(PkgQueryData data) {
        return data.mErrorCode == 0 && data.mResultSource == 1 && data.mResult != null
                && data.mResult.mQueryResult != 0 && data.mInnerData instanceof PkgQueryInnerData;
    }

    public boolean updatePkgCache(Collection<PkgQueryData> datas) {
        // One timestamp for the whole batch, so every row written together has the same time.
        final long now = System.currentTimeMillis();
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (PkgQueryData data : datas) {
            if (!isNetResult(data)) {
                continue;
            }
            PkgQueryInnerData inner = (PkgQueryInnerData) data.mInnerData;
            ContentValues values = new ContentValues();
            // The md5 hex of the package name is the table's primary key, so a newer answer
            // replaces the older row.
            values.put("pkg", inner.key);
            values.put("pkgid", data.mResult.mPkgId);
            // Plain and recursive ids are stored in separate columns, each a JSON array of sign
            // ids.
            values.put("dirs", toIdArray(inner.dirPaths, inner.filePaths));
            values.put("redirs", toIdArray(inner.recursiveDirPaths, inner.recursiveFilePaths));
            values.put("time", now);
            rows.add(values);
        }
        return replaceRows("pkgquery", rows);
    }

    public boolean updatePathCache(Collection<PkgQueryData> datas) {
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (PkgQueryData data : datas) {
            if (!isNetResult(data)) {
                continue;
            }
            PkgQueryInnerData inner = (PkgQueryInnerData) data.mInnerData;
            // Plain and recursive lists of the same kind get the same pathType, and a path id seen
            // in several packages collapses to one row, the last one written.
            addPathRows(rows, inner.dirPaths, 1);
            addPathRows(rows, inner.filePaths, 2);
            addPathRows(rows, inner.recursiveDirPaths, 1);
            addPathRows(rows, inner.recursiveFilePaths, 2);
        }
        return replaceRows("pathquery", rows);
    }

    public void updateShowInfoCache(LinkedList<PkgQueryPathItem> pathItems, String language) {
        final long now = System.currentTimeMillis();
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        for (PkgQueryPathItem item : pathItems) {
            // Items without show info produce no row.
            if (item.mShowInfo == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("pathid", item.mSignId);
            values.put("lang", language);
            values.put("name", item.mShowInfo.mName);
            values.put("desc", item.mShowInfo.mDescription);
            values.put("time", now);
            rows.add(values);
        }
        replaceRows("langquery", rows);
    }

    private static String toIdArray(ArrayList<PkgQueryPathItem> a, ArrayList<PkgQueryPathItem> b) {
        JSONArray ids = new JSONArray();
        for (ArrayList<PkgQueryPathItem> list : new ArrayList[] { a, b }) {
            if (list != null) {
                for (PkgQueryPathItem item : list) {
                    ids.put(item.mSignId);
                }
            }
        }
        // Example: a holding ids 3 and 5 with b null gives [3,5]; two null or empty lists give
        // null, so the column is stored as NULL rather than [].
        return ids.length() == 0 ? null : ids.toString();
    }

    /** pathType 1 = directory, 2 = file. */
    private static void addPathRows(ArrayList<ContentValues> rows, ArrayList<PkgQueryPathItem> items, int pathType) {
        if (items == null) {
            return;
        }
        for (PkgQueryPathItem item : items) {
            ContentValues values = new ContentValues();
            values.put("pathid", item.mSignId);
            values.put("pathType", pathType);
            values.put("path", item.mPathString);
            values.put("cleantype", item.mCleanType);
            values.put("cleantime", item.mCleanTime);
            values.put("cleanop", item.mCleanOperation);
            values.put("contenttype", item.mContentType);
            values.put("privacytype", item.mPrivacyType);
            values.put("isneedcheck", item.mNeedCheck);
            values.put("cmtype", item.mCleanMediaFlag);
            rows.add(values);
        }
    }

    private boolean replaceRows(String table, ArrayList<ContentValues> rows) {
        // An empty batch succeeds without touching the database.
        if (rows.isEmpty()) {
            return true;
        }
        MySQLiteDB.MyDBData data = mCacheDb.getDatabaseAndAcquireReference();
        // A database that cannot be obtained fails the batch before any transaction starts.
        if (data == null || data.mDb == null) {
            return false;
        }
        SQLiteDatabase db = data.mDb;
        boolean ok = false;
        try {
            db.beginTransaction();
            for (ContentValues values : rows) {
                // replace removes any existing row with the same primary key and inserts the new
                // one.
                db.replace(table, null, values);
            }
            db.setTransactionSuccessful();
            ok = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran, so an exception partway
            // through rolls back the whole batch; the reference is released only after the
            // transaction ends.
            db.endTransaction();
            mCacheDb.releaseReference(data);
        }
        return ok;
    }
}
