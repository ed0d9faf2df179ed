package com.alterel.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.cleancloud.IContentProviderBridge;
import com.alterel.cleancloud.KCleanCloudManager;
import com.alterel.dao.BaseDAONull;
import com.alterel.func.cache.DiskCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.main.MyCrashHandler;

public class DatebaseProvider extends ContentProvider {
    public static final String BASE_AUTH = "com.alterel.locatefamily.provider.database";
    public static final String COMMON_DB_PATH_URI = "common";
    /**
     * Each CONTENT_URI is a prefix that callers extend with a table name, so COMMON_CONTENT_URI
     * plus "/t" has the path segments [common, t].
     */
    public static final String COMMON_CONTENT_URI = "content://" + BASE_AUTH + "/" + COMMON_DB_PATH_URI;
    public static final String TIMEWALL_DB_PATH_URI = "timewall";
    public static final String TIMEWALL_CONTENT_URI = "content://" + BASE_AUTH + "/" + TIMEWALL_DB_PATH_URI;
    public static final String GAME_DB_PATH_URI = "gamecache";
    public static final String GAME_CONTENT_URI = "content://" + BASE_AUTH + "/" + GAME_DB_PATH_URI;
    public static final String DOWNLOAD_MANGAGER_DB_PATH_URI = "downloadmanager";
    public static final String DOWNLOAD_MANGAGER_CONTENT_URI = "content://" + BASE_AUTH + "/" + DOWNLOAD_MANGAGER_DB_PATH_URI;
    public static final String CPU_OPT_HISTORY_PATH_URI = "cpuoptcache";
    public static final String CPU_OPT_CONTENT_URI = "content://" + BASE_AUTH + "/" + CPU_OPT_HISTORY_PATH_URI;
    public static final String MULTI_UNUSED_DB_PATH_URI = "multiunused";
    public static final String MULTI_UNUSED_CONTENT_URI = "content://" + BASE_AUTH + "/" + MULTI_UNUSED_DB_PATH_URI;
    public static final String DISKCACHE_DB_PATH_URI = "diskcache";
    public static final String DISKCACHE_CONTENT_URI =  "content://" + BASE_AUTH + "/" + DISKCACHE_DB_PATH_URI;

    /**
     * Keyed by the full URI including the table name, so each table gets its own holder, while
     * holders for the same database share one SQLiteDatabase.
     */
    private Map<Uri, DatabaseHolder> mMapUriDb = new HashMap<Uri, DatabaseHolder>();
    /**
     * Opened on the first common-database request and then reused for the provider's lifetime; no
     * code in this class closes it.
     */
    private SQLiteDatabase mCommonDatabase = null;
    private SQLiteDatabase mDiskCacheDataBase = null;

    private IContentProviderBridge mCleanCloudProviderBridge = null;

    /**
     * The last path segment is the table name, which GetDataBase has already forced to be the
     * second of exactly two segments.
     */
    private String splitTableName(Uri uri) {
        return uri.getLastPathSegment();
    }

    private synchronized DatabaseHolder GetDataBase(Uri dburi) {
        DatabaseHolder holder = null;
        boolean isCommonDb = false;
        synchronized (mMapUriDb) {

            if (mMapUriDb.containsKey(dburi)) {
                holder = mMapUriDb.get(dburi);
                return holder;
            }

            List<String> segments = dburi.getPathSegments();
            if(segments.size() != 2)
                throw new RuntimeException("uri error");

            if(segments.get(0).equals(COMMON_DB_PATH_URI)) {
                isCommonDb = true;
            } else if (segments.get(0).equals(DISKCACHE_DB_PATH_URI)) {
                isCommonDb = false;
            } else
                throw new RuntimeException("uri error");

            if(isCommonDb) {
                if(mCommonDatabase == null) {
                    mCommonDatabase = BaseDAONull.getWriteableDatabase(getContext());
                }
                holder = new DatabaseHolder(DatebaseProvider.this, mCommonDatabase, false);

                // Caching the holder lets later calls with the same URI skip the segment checks.
                mMapUriDb.put(dburi, holder);
            } else {
                if(mDiskCacheDataBase == null) {
                    mDiskCacheDataBase = DiskCache.getInstance().getWriteableDatebase();
                }


                holder = new DatabaseHolder(DatebaseProvider.this, mDiskCacheDataBase, false);

                mMapUriDb.put(dburi, holder);
            }
        }
        return holder;
    }

    /**
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        // If the bridge can't be obtained, the failure is reported and false returned; the field
        // then stays null and every operation falls through to the local databases.
        try {
            mCleanCloudProviderBridge = KCleanCloudManager.getContentProviderBridge(getContext());
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
            return false;
        }

        return true;
    }

    /**
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // Only the bridge can answer; with no bridge, a null result or an unhandled one, the type
        // is null.
        if (mCleanCloudProviderBridge != null) {
            IContentProviderBridge.GetTypeResult ret = mCleanCloudProviderBridge.getType(uri);
            if (ret != null && ret.handled) {
                return ret.result;
            }
        }

        return null;
    }

    /**
     * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            // The bridge is asked first, and only a null or unhandled result reaches the local
            // tables.
            if (mCleanCloudProviderBridge != null) {
                IContentProviderBridge.InsertResult ret = mCleanCloudProviderBridge.insert(uri, values);
                if (ret != null && ret.handled) {
                    return ret.result;
                }
            }

            DatabaseHolder holder = GetDataBase(uri);
            checkDatebaseValid(holder);				// 确定打开的数据库有效性
            String tableName = splitTableName(uri);	// 拆分出表名

            // SQLiteDatabase.insert returns the new row id or -1. Only a positive id returns the
            // request URI itself rather than a row URI, and any other outcome, including an
            // exception, returns null.
            long ret = holder.database.insert(tableName, null, values);
            if(ret > 0){
                // Observers are notified only when the holder asks for it, and only after a row
                // was actually written.
                if(holder.notifyOnChange) {
                    this.notifyChange(uri);
                }
                return uri;
            }
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        }
        return null;
    }

    /**
     * Skips quietly when there is no context or resolver; observers are notified with no specific
     * observer excluded.
     */
    private void notifyChange(Uri uri) {
        Context ctx = getContext();
        if(ctx != null) {
            ContentResolver resolver = ctx.getContentResolver();
            if(resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }
    }

    /**
     * Turns a missing holder or database into a RuntimeException, so the caller's catch reports a
     * clear "database open failed" message.
     */
    private void checkDatebaseValid(DatabaseHolder holder) {
        if(holder == null || holder.database == null) {
            throw new RuntimeException("database open failed");
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 on every failure path, so a caller sees the same value for an error as for no
        // matching rows.
        int result = 0;
        try {
            if (mCleanCloudProviderBridge != null) {
                IContentProviderBridge.DeleteResult ret = mCleanCloudProviderBridge.delete(uri, selection, selectionArgs);
                if (ret != null && ret.handled) {
                    return ret.result;
                }
            }

            DatabaseHolder holder = GetDataBase(uri);
            checkDatebaseValid(holder);
            String tableName = splitTableName(uri);

            result= holder.database.delete(tableName, selection, selectionArgs);
            if(result > 0) {
                if(holder.notifyOnChange) {
                    this.notifyChange(uri);
                }
            }
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result = 0;
        try {
            if (mCleanCloudProviderBridge != null) {
                IContentProviderBridge.UpdateResult ret = mCleanCloudProviderBridge.update(uri, values, selection, selectionArgs);
                if (ret != null && ret.handled) {
                    return ret.result;
                }
            }

            DatabaseHolder holder = GetDataBase(uri);
            checkDatebaseValid(holder);
            String tableName = splitTableName(uri);
            // Returns the count of changed rows; selection and selectionArgs go straight to
            // SQLite, so a null selection updates every row of the table.
            result = holder.database.update(tableName, values, selection,
                    selectionArgs);
            if(result > 0) {
                if(holder.notifyOnChange) {
                    this.notifyChange(uri);
                }
            }
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor ret = null;
        try {
            if (mCleanCloudProviderBridge != null) {
                IContentProviderBridge.QueryResult qret = mCleanCloudProviderBridge.query(uri, projection, selection, selectionArgs, sortOrder);
                if (qret != null && qret.handled) {
                    return qret.result;
                }
            }

            DatabaseHolder holder = GetDataBase(uri);
            checkDatebaseValid(holder);						// 确定打开的数据库有效性
            String tableName = splitTableName(uri);			// 获取表名
            // Group-by and having are always null here, and any exception returns a null cursor
            // rather than an empty one.
            ret = holder.database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);	// 调用查询
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
            return null;
        }
        return ret;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int ret = 0;

        try {
            if (mCleanCloudProviderBridge != null) {
                IContentProviderBridge.BulkInsertResult bulkInsertRet = mCleanCloudProviderBridge.bulkInsert(uri, values);
                if (bulkInsertRet != null && bulkInsertRet.handled) {
                    return bulkInsertRet.result;
                }
            }

            // The framework's default bulkInsert calls this class's insert once per entry, so each
            // row repeats the bridge check. It returns values.length, which counts entries passed
            // in, not rows actually written.
            ret = super.bulkInsert(uri, values);
        } catch (Exception e) {
            MyCrashHandler.getInstance().reportException(e);
        }
        return ret;
    }
}
