/*
 * Keeps local lists of false signature ids for the cache and residual categories in step with the
 * cloud. Ids come either from a pushed JSON message, applied with looseUpdate true, or from a pull
 * through KFalseProc, applied with looseUpdate false. Either way they are narrowed to the ids that
 * exist in the local high-frequency and cache-center SQLite databases, then written through the
 * cache or residual KFalseDBHelper. Each run first builds a SparseArray of KFalseFilterErrorReport
 * keyed by category; the query steps then fill in error codes and counts on those reports, and
 * reportResults sends them at the end. When signature databases are replaced, onDBUpdate trims
 * stored false data against their data versions.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.AppGlobalData;
import com.alterel.cleancloud.core.KCleanCloudFactroy;
import com.alterel.cleancloud.core.KCleanCloudMiscHelper;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.MySQLiteDB;
import com.alterel.cleancloud.core.cache.KCacheDef;
import com.alterel.cleancloud.core.cache.KCacheQueryCacheDB;
import com.alterel.cleancloud.core.commondata.KFalseData;
import com.alterel.cleancloud.core.residual.KResidualCacheDb;
import com.alterel.cleancloud.core.residual.KResidualDef;
import com.alterel.cleancloud.core.util.KDBUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state apart from the shared static Random. Methods that touch databases or the cloud
 * fetch the glue and context at call time and open and close their own databases.
 */
class FalseFilterManagerImpl implements IKFalseFilterManager {
    /**
     * Shared by all instances and seeded once at class load from the current time; only
     * nextRandomDouble reads it, under its lock.
     */
    private static Random random = new Random(System.currentTimeMillis());

    /**
     * Returns the ids stored locally for one category, wrapped in a KFalseFilterDataCollection, or
     * null when none are stored. category must be one of the four keys that getFalseDbHelper maps
     * to a helper; the three residual keys all read through the residual helper, which is given
     * the exact category.
     */
    public IKFalseFilterManager.IFalseSignFilter getFalseDataByCategory(final int category) {
        final KFalseDBHelper dbHelper = getFalseDbHelper(category);
        final int[] falseIds = dbHelper.getLocalFalseCacheDataByCategory(category);
        if (falseIds != null && falseIds.length > 0) {
            return new KFalseFilterDataCollection(falseIds);
        }
        return null;
    }

    /**
     * Applies a pushed JSON message. parsePushData registers one report per category found and the
     * update fills them in. reportResults is then called with isFromPush true, so every report is
     * sent whether or not it holds an error. Returns false when the message is empty, cannot be
     * parsed or holds no category with ids.
     */
    public boolean handleFalseProcPushMsg(String msg, String pushVersion) {
        final SparseArray<KFalseFilterErrorReport> errorReports = new SparseArray<KFalseFilterErrorReport>();
        boolean result = this.handlePushData(msg, pushVersion, errorReports);
        reportResults(errorReports, true);
        return result;
    }

    /**
     * Called with the names of databases that were just replaced. Each name is matched by
     * substring against the residual and cache high-frequency database names, residual first, so a
     * name containing both trims only residual data, and a name listed twice trims twice. Returns
     * false only for a null or empty collection, otherwise true whatever the trims return.
     */
    public boolean onDBUpdate(final Collection<String> updatedNames) {
        if (updatedNames == null || updatedNames.isEmpty()) {
            return false;
        }

        final Context context = AppGlobalData.getApplicationContext();
        final KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();

        boolean retVal = true;
        final String residualDbName = KResidualDef.getHighFregDbName(glue);
        final String cacheDbName = KCacheDef.getHighFregDbName(glue);
        for (String name : updatedNames) {
            if (name.contains(residualDbName)) {
                trimResidualByVersion(context, glue);
            } else if (name.contains(cacheDbName)) {
                trimCacheByVersion(context, glue);
            }
        }

        return retVal;
    }

    /**
     * Reads the data version of the cache high-frequency database and, when it is positive, passes
     * it to the cache helper to trim stored cache false data. Returns false without touching the
     * helper when no version data comes back or the version is not above zero.
     */
    private boolean trimCacheByVersion(final Context context, final KCleanCloudGlue glue) {
        boolean result = false;
        final KCacheCloudFalseProc.CacheVersionData data = KFalseProc.getCacheHFregDbDataVersion(context, glue);
        if (null != data && data.version > 0) {
            final KFalseDBHelper.IdTypeVersion[] datas = new KFalseDBHelper.IdTypeVersion[1];
            datas[0] = new KFalseDBHelper.IdTypeVersion();
            datas[0].category = CategoryKey.KEY_CACHE;
            datas[0].version = data.version;
            result = KFalseDBHelper.getCacheFalseDbHelper().trimByDataVersion(datas);
        }
        return result;
    }

    private boolean trimResidualByVersion(final Context context, final KCleanCloudGlue glue) {
        boolean result = false;
        final KResidualCloudFalseProc.VersionData data = KFalseProc.getResidualHFregDbDataVersion(context, glue);

        // Builds one IdTypeVersion per residual library whose version is positive and passes them
        // together to the residual helper. For example dir 5, pkg 0 and regex 7 give a two-entry
        // array: dir with 5, then regex with 7. If all three are zero or below, or no version data
        // is returned, nothing is trimmed and false is returned.
        if (null != data && (data.mDirLibVersion > 0 || data.mPkgLibVersion > 0 || data.mRegexPkgLibVersion > 0)) {
            final ArrayList<KFalseDBHelper.IdTypeVersion> temp = new ArrayList<KFalseDBHelper.IdTypeVersion>(3);
            if (data.mDirLibVersion > 0) {
                KFalseDBHelper.IdTypeVersion idVersion = new KFalseDBHelper.IdTypeVersion();
                idVersion.category = CategoryKey.KEY_RESIDUAL_DIR;
                idVersion.version = data.mDirLibVersion;
                temp.add(idVersion);
            }

            if (data.mPkgLibVersion > 0){
                KFalseDBHelper.IdTypeVersion idVersion = new KFalseDBHelper.IdTypeVersion();
                idVersion.category = CategoryKey.KEY_RESIDUAL;
                idVersion.version = data.mPkgLibVersion;
                temp.add(idVersion);
            }

            if (data.mRegexPkgLibVersion > 0) {
                KFalseDBHelper.IdTypeVersion idVersion = new KFalseDBHelper.IdTypeVersion();
                idVersion.category = CategoryKey.KEY_RESIDUAL_REGEX;
                idVersion.version = data.mRegexPkgLibVersion;
                temp.add(idVersion);
            }

            final KFalseDBHelper.IdTypeVersion[] datas = new KFalseDBHelper.IdTypeVersion[temp.size()];
            temp.toArray(datas);

            result = KFalseDBHelper.getResidualFalseDbHelper().trimByDataVersion(datas);
        }
        return result;
    }

    /**
     * Runs the cache pull and then the residual pull into one report array. Both run even if the
     * first fails, because each result is taken before the && is evaluated. The category keys are
     * distinct switch labels in getFalseDbHelper, so the two pulls never overwrite each other's
     * reports.
     */
    public boolean pullAllDataToDoFalseProc() {
        SparseArray<KFalseFilterErrorReport> errorReports = new SparseArray<KFalseFilterErrorReport>();
        final boolean cacheResult = this.processCacheFalseData(errorReports);
        final boolean residualResult = this.processResidualFalseData(errorReports);
        reportResults(errorReports, false);
        return cacheResult && residualResult;
    }

    /**
     * Turns the version strings that the residual helper stores under getKeyStringFormat keys into
     * a VersionData, which is passed to getResidualFalseData as userData. Returns null when the
     * helper has no version map. All three parses share one try, so a value that is not an
     * integer, say a pkg entry of "x", stops parsing there, and dir and regex keep their
     * constructed values.
     */
    private KResidualCloudFalseProc.VersionData getResidualVersionData() {
        final TreeMap<String, String> residualData = KFalseDBHelper.getResidualFalseDbHelper().getDataVersions();
        KResidualCloudFalseProc.VersionData data = null;
        if (null == residualData) {
            return data;
        }

        data = new KResidualCloudFalseProc.VersionData();

        try {
            final String pkgVersion = residualData.get(KFalseDBHelper.getKeyStringFormat(CategoryKey.KEY_RESIDUAL));
            // TextUtils.isEmpty treats null and empty alike, so an absent key is skipped without
            // error.
            if (!TextUtils.isEmpty(pkgVersion)) {
                data.mPkgLibVersion = Integer.parseInt(pkgVersion);
            }

            final String dirVersion = residualData.get(KFalseDBHelper.getKeyStringFormat(CategoryKey.KEY_RESIDUAL_DIR));
            if (!TextUtils.isEmpty(dirVersion)) {
                data.mDirLibVersion = Integer.parseInt(dirVersion);
            }

            final String regexPkgVersion = residualData.get(KFalseDBHelper.getKeyStringFormat(CategoryKey.KEY_RESIDUAL_REGEX));
            if (!TextUtils.isEmpty(regexPkgVersion)) {
                data.mRegexPkgLibVersion = Integer.parseInt(regexPkgVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Same as getResidualVersionData but for the single cache key: null without a version map, the
     * parsed version when present, and the constructed value when the string is empty, absent or
     * not an integer.
     */
    private KCacheCloudFalseProc.CacheVersionData getCacheVersionData() {
        final TreeMap<String, String> cacheData = KFalseDBHelper.getCacheFalseDbHelper().getDataVersions();
        KCacheCloudFalseProc.CacheVersionData data = null;
        if (null == cacheData) {
            return data;
        }

        data = new KCacheCloudFalseProc.CacheVersionData();

        try {
            final String version = cacheData.get(KFalseDBHelper.getKeyStringFormat(CategoryKey.KEY_CACHE));
            if (!TextUtils.isEmpty(version)) {
                data.version = Integer.parseInt(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Pulls only cache false data and reports with isFromPush false, so an error-free run is sent
     * only when the random sample picks it.
     */
    public boolean pullCacheDataToDoFalseProc() {
        SparseArray<KFalseFilterErrorReport> errorReports = new SparseArray<KFalseFilterErrorReport>();
        final boolean result = this.processCacheFalseData(errorReports);
        reportResults(errorReports, false);
        return result;
    }

    /**
     * Fetches cache false data through a fresh KFalseProc and uses only the package-id part of the
     * result. The report is stored under KEY_CACHE before updateCacheCategories runs, because the
     * query steps look reports up by category to set error_code and sign_count; a report added
     * later would miss them. Returns false when the result or its package-id data is missing.
     */
    private boolean processCacheFalseData(SparseArray<KFalseFilterErrorReport> errorReports) {
        final KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();
        final Context context = AppGlobalData.getApplicationContext();
        final KCacheCloudFalseProc.CacheVersionData userData = getCacheVersionData();
        // userData is null when the helper holds no version map; it is passed on unchanged.
        final KCacheFalseQueryDataEnDeCode.FalseQuryResult result = this.createFalseProc(context, glue).getCacheFalseData(userData, context, glue);
        boolean retVal = result != null && result.mFalseData != null && result.mFalseData.mFalsePkgIdData != null;
        if (retVal) {
            final ArrayList<KFalseDBHelper.CategoryFalseData> cacheData = new ArrayList<KFalseDBHelper.CategoryFalseData>(1);
            final KFalseDBHelper.CategoryFalseData data = new KFalseDBHelper.CategoryFalseData();
            data.mCategory = CategoryKey.KEY_CACHE;
            data.mFalseData = result.mFalseData.mFalsePkgIdData;
            cacheData.add(data);

            // Pull reports carry push version "0" and source 1, while push reports carry the
            // message's version and source 2. last_data_version takes the fetched data's version,
            // which createErrorReport has also copied into data_version.
            final KFalseFilterErrorReport errorReport = createErrorReport("0", data, (byte) 1);
            errorReport.last_data_version = result.mFalseData.mFalsePkgIdData.mVersion;
            errorReports.put(data.mCategory, errorReport);

            // Pulled data is applied with looseUpdate false, unlike pushed data.
            retVal = this.updateCacheCategories(cacheData, false, errorReports);
        }

        return retVal;
    }

    /**
     * Residual counterpart of pullCacheDataToDoFalseProc, with the same sampled reporting.
     */
    public boolean pullResidualDataToDoFalseProc() {
        SparseArray<KFalseFilterErrorReport> errorReports = new SparseArray<KFalseFilterErrorReport>();
        boolean retVal = this.processResidualFalseData(errorReports);
        reportResults(errorReports, false);
        return retVal;
    }

    /**
     * Fetches residual false data. Each of the three parts that is present (package ids, directory
     * ids, regex package ids) becomes a category entry with its own pull report. Returns false
     * when the result is missing or none of the parts is present; otherwise returns the outcome of
     * updateResidualCategories.
     */
    public boolean processResidualFalseData(SparseArray<KFalseFilterErrorReport> errorReports) {
        final KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();
        final Context context = AppGlobalData.getApplicationContext();
        final KResidualCloudFalseProc.VersionData userData = getResidualVersionData();
        final KFalseQueryDataEnDeCode.FalseQuryResult result = this.createFalseProc(context, glue).getResidualFalseData(userData, context, glue);

        boolean retVal = false;

        if (result != null && result.mFalseData != null) {
            final ArrayList<KFalseDBHelper.CategoryFalseData> residualData = new ArrayList<KFalseDBHelper.CategoryFalseData>(3);
            if (result.mFalseData.mFalsePkgIdData != null) {
                KFalseDBHelper.CategoryFalseData data = new KFalseDBHelper.CategoryFalseData();
                data.mCategory = CategoryKey.KEY_RESIDUAL;
                data.mFalseData = result.mFalseData.mFalsePkgIdData;
                residualData.add(data);

                // Each part gets its own report before the update runs, so a failure in one
                // category is recorded only on that category's report.
                final KFalseFilterErrorReport errorReport = createErrorReport("0", data, (byte) 1);
                errorReport.last_data_version = result.mFalseData.mFalsePkgIdData.mVersion;
                errorReports.put(data.mCategory, errorReport);
            }

            if (result.mFalseData.mFalseDirIdData != null) {
                KFalseDBHelper.CategoryFalseData data = new KFalseDBHelper.CategoryFalseData();
                data.mCategory = CategoryKey.KEY_RESIDUAL_DIR;
                data.mFalseData = result.mFalseData.mFalseDirIdData;
                residualData.add(data);

                final KFalseFilterErrorReport errorReport = createErrorReport("0", data, (byte) 1);
                errorReport.last_data_version = result.mFalseData.mFalseDirIdData.mVersion;
                errorReports.put(data.mCategory, errorReport);
            }

            if (result.mFalseData.mFalseRegexPkgIdData != null) {
                KFalseDBHelper.CategoryFalseData data = new KFalseDBHelper.CategoryFalseData();
                data.mCategory = CategoryKey.KEY_RESIDUAL_REGEX;
                data.mFalseData = result.mFalseData.mFalseRegexPkgIdData;
                residualData.add(data);

                final KFalseFilterErrorReport errorReport = createErrorReport("0", data, (byte) 1);
                errorReport.last_data_version = result.mFalseData.mFalseRegexPkgIdData.mVersion;
                errorReports.put(data.mCategory, errorReport);
            }

            if (residualData.size() > 0) {
                retVal = this.updateResidualCategories(residualData, false, errorReports);
            }
        }

        return retVal;
    }

    /**
     * A new KFalseProc is configured on every call with the uuid and current version from
     * KCleanCloudMiscHelper, language "en" and a fixed channel configuration; nothing is kept
     * between calls.
     */
    private KFalseProc createFalseProc(Context context, KCleanCloudGlue cloudGlue) {
        final KFalseProc proc = new KFalseProc(context, cloudGlue);
        proc.setOthers(KCleanCloudMiscHelper.GetUuid(), KCleanCloudMiscHelper.getCurrentVersion());
        proc.setLanguage("en");
        proc.setChannelConfig((short) 2001, "APP_KEY_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
        return proc;
    }

    /**
     * Maps a category to the helper that stores it: the cache helper for KEY_CACHE, the residual
     * helper for the three residual keys, and null for anything else.
     */
    private KFalseDBHelper getFalseDbHelper(final int category) {
        KFalseDBHelper retVal = null;
        switch (category) {
            case CategoryKey.KEY_CACHE: //cache
                retVal = KFalseDBHelper.getCacheFalseDbHelper();
                break;

            case CategoryKey.KEY_RESIDUAL: //residual
            case CategoryKey.KEY_RESIDUAL_DIR:
            case CategoryKey.KEY_RESIDUAL_REGEX:
                retVal = KFalseDBHelper.getResidualFalseDbHelper();
                break;

            default:
                break;
        }
        return retVal;
    }

    /**
     * Adds to results every id of signIds that exists in db, by running queryPrefix followed by an
     * IN clause built from the id array. Returns false for null signIds or a null db, true for an
     * empty id list without querying, and otherwise whether every query succeeded. A null db sets
     * error_code 2 only when critical is true, which queryFalseData passes for the high-frequency
     * db but not the center db; a SQLiteException sets error_code 3 whatever critical is.
     */
    public boolean collectFalseIds(
            final KFalseData.SignIdData signIds,
            final SQLiteDatabase db,
            final String queryPrefix, final TreeSet<Integer> results,
            final KFalseFilterErrorReport errorReport, final boolean critical) {
        int offset = 0;
        boolean succeeded = true;

        if (null == signIds) {
            return false;
        }

        if (null == db) {
            if (null != errorReport && critical) {
                errorReport.error_code = 2;
            }
            return false;
        }

        if (null == signIds.mFalseIds ||
                signIds.mFalseIds.length == 0) {
            return true;
        }

        Cursor cursor = null;
        // the ids are queried in chunks; a failed chunk is recorded and the remaining chunks are still queried
        while (true) {
            // Each pass asks KDBUtils for the clause at the next offset; the counter is
            // incremented after use, so the first pass gets 0. A null clause ends the loop and
            // returns the status gathered so far.
            final String sqlClause = KDBUtils.arrayToSQLInStringIncreasing(signIds.mFalseIds, 96, offset++);
            if (null == sqlClause) {
                return succeeded;
            }

            try {
                // Only column 0 of each row is read, so queryPrefix must select the id column
                // first. results is a set, so an id found again, in a later pass or in the second
                // database, is kept once.
                cursor = db.rawQuery(queryPrefix + sqlClause, null);
                if (null != cursor && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        results.add(cursor.getInt(0));
                    }
                }
            } catch (SQLiteException e) {
                if (null != errorReport) {
                    errorReport.error_code = 3;
                }
                succeeded = false;
            } finally {
                if (null != cursor) {
                    // The cursor is closed and cleared after every pass, including a failed one,
                    // so the next pass starts with no open cursor.
                    cursor.close();
                    cursor = null;
                }
            }
        }
    }

    /**
     * Returns the ids of params.falseData that exist in either database, as a union sorted
     * ascending by the TreeSet. For example, ids {9, 3, 5} with 3 and 9 in the high-frequency db
     * and 5 and 9 in the center db give [3, 5, 9]. Version and cache lifetime are copied from the
     * input. When no id is found, mFalseIds is left as SignIdData constructs it rather than set to
     * an empty array. Returns null only when both databases are null or there is no input data.
     */
    public KFalseData.SignIdData queryFalseData(
            final FalseQueryParams params,
            final SparseArray<KFalseFilterErrorReport> errorReports) {
        if ((params.highDb == null && params.centerDb == null) || params.falseData == null) {
            return null;
        }

        final TreeSet<Integer> falseIds = new TreeSet<Integer>();
        final KFalseFilterErrorReport errorReport = null == errorReports ? null : errorReports.get(params.category);

        // The boolean results are not checked here; failures reach the caller only through the
        // report's error_code.
        this.collectFalseIds(params.falseData, params.highDb, params.highQueryPrefix, falseIds, errorReport, true);
        // Called for the center db even when it is null, as it is for regex residual data;
        // collectFalseIds then returns false without touching the report, because critical is
        // false.
        this.collectFalseIds(params.falseData, params.centerDb, params.centerQueryPrefix, falseIds, errorReport, false);

        final KFalseData.SignIdData result = new KFalseData.SignIdData();

        KFalseData.SignIdData centerData = params.falseData;
        result.mVersion = centerData.mVersion;
        result.mCacheLifeTime = centerData.mCacheLifeTime;

        if (!falseIds.isEmpty()) {
            result.mFalseIds = new int[falseIds.size()];
            int index = 0;
            for (int value : falseIds) {
                result.mFalseIds[index ++] = value;
            }
        }

        return result;
    }

    /**
     * Takes only the KEY_CACHE entries from categories and checks their ids against the cache
     * high-frequency db and the package cache-center db. Each db is opened at most once per call
     * and shared by all entries. Returns null for a null or empty list, otherwise a list, possibly
     * empty, with one entry for each category for which queryFalseData gave a result.
     */
    private ArrayList<KFalseDBHelper.CategoryFalseData> queryCacheCategories(final ArrayList<KFalseDBHelper.CategoryFalseData> categories,
                                                                             final SparseArray<KFalseFilterErrorReport> errorReports) {
        if (null == categories || categories.isEmpty()) {
            return null;
        }

        final KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();
        final Context context = AppGlobalData.getApplicationContext();

        final ArrayList<KFalseDBHelper.CategoryFalseData> result = new ArrayList<KFalseDBHelper.CategoryFalseData>();
        final ArrayList<FalseQueryParams> falseQueryParams = new ArrayList<FalseQueryParams>();

        CleanCloudReadOnlyHighFreqDB highDb = null;
        KCacheQueryCacheDB centerDb = null;
        MySQLiteDB.MyDBData myHighDbData = null;
        MySQLiteDB.MyDBData myCenterDbData = null;
        for (KFalseDBHelper.CategoryFalseData categoryFalseData : categories) {
            switch (categoryFalseData.mCategory) {
                case CategoryKey.KEY_CACHE: {
                    final FalseQueryParams queryParams = new FalseQueryParams();
                    queryParams.category = categoryFalseData.mCategory;
                    queryParams.falseData = categoryFalseData.mFalseData;

                    falseQueryParams.add(queryParams);

                    if (null == highDb) {
                        // The reference is acquired once here and released only after every query
                        // below has run.
                        highDb = new CleanCloudReadOnlyHighFreqDB(context, glue, KCacheDef.getHighFregDbName(glue));
                        myHighDbData = highDb.getDatabaseAndAcquireReference();
                    }

                    if (null == centerDb) {
                        centerDb = new KCacheQueryCacheDB(context, glue, KCacheDef.PKGCACHE_CACHE_DBNAME);
                        myCenterDbData = centerDb.getDatabaseAndAcquireReference();
                    }

                    // If acquiring a reference gave no data, the db is passed as null, which
                    // queryFalseData and collectFalseIds treat as an unavailable source.
                    queryParams.highDb = (null != myHighDbData ? myHighDbData.mDb : null);
                    queryParams.highQueryPrefix = "select pkgid from pkgquery where pkgid in ";
                    queryParams.centerDb = (null != myCenterDbData ? myCenterDbData.mDb : null);
                    queryParams.centerQueryPrefix = "select pkgid from pkgquery where pkgid in ";
                } break;

                default:
                    break;
            }
        }


        for (FalseQueryParams queryParams : falseQueryParams) {
            final KFalseDBHelper.CategoryFalseData queryResult = new KFalseDBHelper.CategoryFalseData();
            queryResult.mCategory = queryParams.category;
            queryResult.mFalseData = this.queryFalseData(queryParams, errorReports);

            KFalseFilterErrorReport errorReport = null == errorReports ? null : errorReports.get(queryParams.category);

            // With neither db open there is no result: marked with error_code 1 and left out.
            if (null == queryResult.mFalseData) {
                if (null != errorReport) {
                    errorReport.error_code = 1;
                }
                continue;
            }

            result.add(queryResult);
            if (null != errorReport && queryResult.mFalseData.mFalseIds != null) {
                // sign_count is a short, so more than 32767 ids wrap around.
                errorReport.sign_count = (short) queryResult.mFalseData.mFalseIds.length;
            }
        }

        // Each reference is released before its database is uninitialized, and the null checks let
        // both databases be handled even when one of them gave no data.
        if (null != myHighDbData) {
            highDb.releaseReference(myHighDbData);
        }

        if (null != highDb) {
            highDb.unInitDb();
        }

        if (null != myCenterDbData) {
            centerDb.releaseReference(myCenterDbData);
        }

        if (null != centerDb) {
            centerDb.unInitDb();
        }

        return result;
    }

    /**
     * Residual counterpart of queryCacheCategories. All three residual keys share one
     * high-frequency db. Package ids are also checked in residual_pkgcache.db and directory ids in
     * the directory cache db; regex package ids have no center db, so only the high-frequency db's
     * repkgquery table can keep them. Other categories in the list are ignored, which lets
     * updateFalseData pass one mixed list to both query methods.
     */
    public ArrayList<KFalseDBHelper.CategoryFalseData> queryResidualCategories(final ArrayList<KFalseDBHelper.CategoryFalseData> categories,
                                                                               final SparseArray<KFalseFilterErrorReport> errorReports) {
        if (null == categories || categories.isEmpty()) {
            return null;
        }

        final KCleanCloudGlue glue = KCleanCloudFactroy.getCleanCloudGlue();
        final Context context = AppGlobalData.getApplicationContext();

        final ArrayList<KFalseDBHelper.CategoryFalseData> result = new ArrayList<KFalseDBHelper.CategoryFalseData>();
        final ArrayList<FalseQueryParams> falseQueryParams = new ArrayList<FalseQueryParams>();

        CleanCloudReadOnlyHighFreqDB highDb = null;
        KResidualCacheDb pkgCenterDb = null;
        KResidualCacheDb dirCenterDb = null;

        MySQLiteDB.MyDBData myHighDbData = null;
        MySQLiteDB.MyDBData myPkgCenterDbData = null;
        MySQLiteDB.MyDBData myDirCenterDbData = null;

        for (KFalseDBHelper.CategoryFalseData categoryFalseData : categories) {
            switch (categoryFalseData.mCategory) {
                case CategoryKey.KEY_RESIDUAL:
                case CategoryKey.KEY_RESIDUAL_DIR:
                case CategoryKey.KEY_RESIDUAL_REGEX: {
                    final FalseQueryParams queryParams = new FalseQueryParams();
                    queryParams.category = categoryFalseData.mCategory;
                    queryParams.falseData = categoryFalseData.mFalseData;

                    falseQueryParams.add(queryParams);

                    if (null == highDb) {
                        highDb = new CleanCloudReadOnlyHighFreqDB(context, glue, KResidualDef.getHighFregDbName(glue));
                        myHighDbData = highDb.getDatabaseAndAcquireReference();
                    }

                    queryParams.highDb = (null != myHighDbData ? myHighDbData.mDb : null);

                    // Each center db is opened on the first entry that needs it and reused for any
                    // later entry of the same category.
                    if (categoryFalseData.mCategory == CategoryKey.KEY_RESIDUAL) { //package
                        if (null == pkgCenterDb) {
                            pkgCenterDb = new KResidualCacheDb(context, glue, "residual_pkgcache.db");
                            myPkgCenterDbData = pkgCenterDb.getDatabaseAndAcquireReference();
                        }

                        queryParams.highQueryPrefix = "select pkgid from pkgquery where pkgid in ";
                        queryParams.centerDb = (null != myPkgCenterDbData ? myPkgCenterDbData.mDb : null);
                        queryParams.centerQueryPrefix = "select pkgid from pkgquery where pkgid in ";
                    } else if (categoryFalseData.mCategory == CategoryKey.KEY_RESIDUAL_DIR) { //Dir
                        if (null == dirCenterDb) {
                            dirCenterDb = new KResidualCacheDb(context, glue, KResidualDef.RESIDUAL_DIR_CACHE_DBNAME);
                            myDirCenterDbData = dirCenterDb.getDatabaseAndAcquireReference();
                        }

                        queryParams.highQueryPrefix = "select dirid from dirquery where dirid in ";
                        queryParams.centerDb = (null != myDirCenterDbData ? myDirCenterDbData.mDb : null);
                        queryParams.centerQueryPrefix = "select dirid from dirquery where dirid in ";
                    } else { //regex package
                        // With centerDb null, queryFalseData still runs because highDb is set; if
                        // highDb is also null, the category gets error_code 1.
                        queryParams.highQueryPrefix = "select pkgid from repkgquery where pkgid in ";
                        queryParams.centerDb = null;
                        queryParams.centerQueryPrefix = null;
                    }
                } break;

                default:
                    break;
            }
        }


        for (FalseQueryParams queryParams : falseQueryParams) {
            final KFalseDBHelper.CategoryFalseData queryResult = new KFalseDBHelper.CategoryFalseData();
            queryResult.mCategory = queryParams.category;
            queryResult.mFalseData = this.queryFalseData(queryParams, errorReports);

            KFalseFilterErrorReport errorReport = null == errorReports ? null : errorReports.get(queryParams.category);

            if (null == queryResult.mFalseData) {
                if (null != errorReport) {
                    errorReport.error_code = 1;
                }
                continue;
            }

            result.add(queryResult);
            if (null != errorReport && queryResult.mFalseData.mFalseIds != null) {
                errorReport.sign_count = (short) queryResult.mFalseData.mFalseIds.length;
            }
        }

        if (null != myHighDbData) {
            highDb.releaseReference(myHighDbData);
        }

        if (null != highDb) {
            highDb.unInitDb();
        }

        if (null != myPkgCenterDbData) {
            pkgCenterDb.releaseReference(myPkgCenterDbData);
        }

        if (null != pkgCenterDb) {
            pkgCenterDb.unInitDb();
        }

        // The directory db is handled last; all three residual databases are closed after the
        // query loop, whatever the per-category results were.
        if (null != myDirCenterDbData) {
            dirCenterDb.releaseReference(myDirCenterDbData);
        }

        if (null != dirCenterDb) {
            dirCenterDb.unInitDb();
        }
        return result;
    }

    /**
     * Runs the cache update and the residual update over the same list, and each query method
     * keeps only its own categories. Both always run, and the result is true only when both return
     * true.
     */
    public boolean updateFalseData(ArrayList<KFalseDBHelper.CategoryFalseData> data, boolean looseUpdate, SparseArray<KFalseFilterErrorReport> errorReports) {
        final boolean cacheResult = updateCacheCategories(data, looseUpdate, errorReports);
        final boolean residualResult = updateResidualCategories(data, looseUpdate, errorReports);
        return cacheResult && residualResult;
    }

    /**
     * Returns false for a null or empty list without querying. Otherwise the filtered ids go to
     * the cache helper's updateFalseCacheDataByCategory together with looseUpdate and the reports,
     * and its result is returned as is.
     */
    private boolean updateCacheCategories(ArrayList<KFalseDBHelper.CategoryFalseData> data, boolean looseUpdate, SparseArray<KFalseFilterErrorReport> errorReports) {
        if (null == data || data.isEmpty()) {
            return false;
        }

        final ArrayList<KFalseDBHelper.CategoryFalseData> newFalseData = this.queryCacheCategories(data, errorReports);
        final boolean result = KFalseDBHelper.getCacheFalseDbHelper().updateFalseCacheDataByCategory(newFalseData, looseUpdate, errorReports);
        if (!result) {
            return false;
        }

        return true;
    }

    /**
     * Residual counterpart of updateCacheCategories.
     */
    private boolean updateResidualCategories(ArrayList<KFalseDBHelper.CategoryFalseData> data, boolean looseUpdate, SparseArray<KFalseFilterErrorReport> errorReports) {
        if (null == data || data.isEmpty()) {
            return false;
        }

        final ArrayList<KFalseDBHelper.CategoryFalseData> newFalseData = this.queryResidualCategories(data, errorReports);
        final KFalseDBHelper dbHelper = KFalseDBHelper.getResidualFalseDbHelper();
        final boolean result = dbHelper.updateFalseCacheDataByCategory(newFalseData, looseUpdate, errorReports);
        if (!result) {
            return false;
        }

        return true;
    }

    /**
     * Pushed data is applied with looseUpdate true. Nothing is written when parsing gives null or
     * no category.
     */
    private boolean handlePushData(String msg, String pushVersion, SparseArray<KFalseFilterErrorReport> errorReports) {
        ArrayList<KFalseDBHelper.CategoryFalseData> pushresults = parsePushData(msg, pushVersion, errorReports);
        boolean ret = false;
        if (pushresults != null && pushresults.size() > 0) {
            ret = updateFalseData(pushresults, true, errorReports);
        }
        return ret;
    }

    /**
     * Reads a JSON object that must have an integer "v", which is only read to require it. Each
     * category appears under its key written as a decimal string, holding an integer version "d"
     * and an id array "i". For a category key k, {"v":1,"k":{"d":12,"i":[4,7]}} yields version 12
     * with ids [4, 7]. Categories are read in the order cache, residual, dir, regex. An empty msg
     * gives null. Any JSON error, including a missing "v", returns null, but reports already
     * stored for earlier categories stay in errorReports and are still sent by
     * handleFalseProcPushMsg.
     */
    private ArrayList<KFalseDBHelper.CategoryFalseData> parsePushData(final String msg,
                                                                      final String pushVersion,
                                                                      final SparseArray<KFalseFilterErrorReport> errorReports) {
        ArrayList<KFalseDBHelper.CategoryFalseData> results = null;
        KFalseDBHelper.CategoryFalseData categoryData = null;
        if (!TextUtils.isEmpty(msg)) {
            try {
                results = new ArrayList<KFalseDBHelper.CategoryFalseData>(4);
                // The JSON is read from msg. pushVersion is only copied into each report's
                // push_version.
                final JSONObject pushJSONData = new JSONObject(msg);
                pushJSONData.getInt("v");

                categoryData = parseCategoryData(pushJSONData, CategoryKey.KEY_CACHE);
                if (null != categoryData) {
                    // A report is created only for a category that parsed with ids, since
                    // parseCategoryData returns null for the rest.
                    final KFalseFilterErrorReport errorReport = createErrorReport(pushVersion, categoryData, (byte) 2);
                    errorReports.put(categoryData.mCategory, errorReport);
                    results.add(categoryData);
                }

                categoryData = parseCategoryData(pushJSONData, CategoryKey.KEY_RESIDUAL);
                if (null != categoryData) {
                    final KFalseFilterErrorReport errorReport = createErrorReport(pushVersion, categoryData, (byte) 2);
                    errorReports.put(categoryData.mCategory, errorReport);
                    results.add(categoryData);
                }

                categoryData = parseCategoryData(pushJSONData, CategoryKey.KEY_RESIDUAL_DIR);
                if (null != categoryData) {
                    final KFalseFilterErrorReport errorReport = createErrorReport(pushVersion, categoryData, (byte) 2);
                    errorReports.put(categoryData.mCategory, errorReport);
                    results.add(categoryData);
                }

                categoryData = parseCategoryData(pushJSONData, CategoryKey.KEY_RESIDUAL_REGEX);
                if (null != categoryData) {
                    final KFalseFilterErrorReport errorReport = createErrorReport(pushVersion, categoryData, (byte) 2);
                    errorReports.put(categoryData.mCategory, errorReport);
                    results.add(categoryData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return results;
    }

    /**
     * Builds a report pre-filled for one category. proc_time is the current time in whole seconds
     * truncated to int, mytype is the category narrowed to a byte, and data_version comes from the
     * category's data, so categoryData.mFalseData must not be null. error_code keeps its
     * constructed value until a query step sets it.
     */
    private KFalseFilterErrorReport createErrorReport(String pushVersion, KFalseDBHelper.CategoryFalseData categoryData, byte source) {
        final KFalseFilterErrorReport errorReport = new KFalseFilterErrorReport();
        errorReport.push_version = pushVersion;
        errorReport.proc_time = (int) (System.currentTimeMillis() / 1000);
        errorReport.mytype = (byte) categoryData.mCategory;
        errorReport.data_version = categoryData.mFalseData.mVersion;
        errorReport.source = source;
        return errorReport;
    }

    /**
     * Draws from the shared generator while holding its lock, giving a value in [0, 1).
     */
    public static double nextRandomDouble(){
        synchronized(random){
            return random.nextDouble();
        }
    }

    /**
     * Sends every report in the array or none of them, and push runs always send. For pulls, a
     * sample of 0.037 gives num 37, so an error-free run is sent, while 0.4 gives 400 and it is
     * not. An empty report array sends nothing either way.
     */
    private void reportResults(SparseArray<KFalseFilterErrorReport> errorReports, boolean isFromPush) {
        boolean isNeedReport = true;
        int size = errorReports.size();

        if (!isFromPush) {
            isNeedReport = true;
            for (int i = 0; i < size; ++ i) {
                // The first nonzero error_code marks the run as having errors; the rest are not
                // checked.
                if (errorReports.valueAt(i).error_code != 0) {
                    isNeedReport = false;
                    break;
                }
            }

            // runs with errors are always reported, error-free runs only when the sample falls in 0..50 of 0..1000
            if (!isNeedReport) {
                isNeedReport = true;
            } else {
                final int num = (int)(nextRandomDouble() * 1000);
                if (num < 0 || num > 50) {
                    isNeedReport = false;
                }
            }
        }

        if (isNeedReport) {
            for (int i = 0; i < size; ++ i) {
                errorReports.valueAt(i).report(isFromPush);
            }
        }
    }

    /**
     * Returns null when the category's key is absent or its "i" array is empty. A present entry
     * that lacks "d" or "i", or holds a value getInt cannot read, throws JSONException, which
     * makes parsePushData drop the whole message.
     */
    private KFalseDBHelper.CategoryFalseData parseCategoryData(final JSONObject pushJSONData, final int category) throws JSONException {
        final String tag = String.valueOf(category);
        if (pushJSONData.has(tag)) {
            final JSONObject data = pushJSONData.getJSONObject(tag);
            final int version = data.getInt("d");
            final JSONArray ids = data.getJSONArray("i");

            KFalseDBHelper.CategoryFalseData result = new KFalseDBHelper.CategoryFalseData();
            result.mCategory = category;
            result.mFalseData = new KFalseData.SignIdData();
            result.mFalseData.mVersion = version;

            int idCount = ids.length();
            if (idCount > 0) {
                // Ids keep the order of the JSON array; duplicates are not removed here, though
                // queryFalseData later collapses them.
                result.mFalseData.mFalseIds = new int[idCount];
                for (int i = 0; i < idCount; ++i) {
                    result.mFalseData.mFalseIds[i] = ids.getInt(i);
                }
            }

            // a category without any ids is skipped
            if (null == result.mFalseData || null == result.mFalseData.mFalseIds || result.mFalseData.mFalseIds.length == 0) {
                return null;
            }
            return result;
        }
        return null;
    }

}
