/*
 * Supplies false-data query results for cache cleaning and residual cleaning. Each public getter
 * first finds the library version, either from the caller or from a read-only high-frequency
 * database. It then tries a response saved on disk under the app's files directory in
 * "cleancloud/". That response is used if it is under six hours old and decodes without error;
 * otherwise a query task fetches a new result. The setters fill one shared mConfigData. That
 * object supplies the decode key and is passed to each query task, so the setters should run
 * before any getter.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;
import android.os.FileUtils;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.CleanCloudReadOnlyHighFreqDB;
import com.alterel.cleancloud.core.base.MySQLiteDB;
import com.alterel.cleancloud.core.cache.KCacheDef;
import com.alterel.cleancloud.core.commondata.KPostConfigData;
import com.alterel.cleancloud.core.residual.KResidualDef;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 误报库入口.
 */
public class KFalseProc {
    private static final String TAG = "KFalseProc";
    /**
     * Byte limit for a saved response payload, checked both when writing and when reading (65536
     * bytes = 64 KiB).
     */
    private static final int MAX_SAVE_DATA_LENGTH = 65536;
    /**
     * 21,600,000 ms = 6 hours. A saved response this old or older is ignored and a fresh query
     * runs.
     */
    private static final long MAX_QUERY_CAHCE_LIFE_TIME = 21600000L;

    private Context mContext;
    private KCleanCloudGlue mCleanCloudGlue;
    /**
     * Shared by both query paths: its mResponseDecodeKey decodes saved responses, and each query
     * task receives it.
     */
    private KPostConfigData mConfigData = new KPostConfigData();
    /**
     * Set once in the constructor to "<files dir>/cleancloud/" with a trailing separator. It is
     * null when no files directory can be resolved; then no cache path can be built and every
     * lookup goes to a query task.
     */
    private String mCacheFileDir = null;

    public KFalseProc(Context context, KCleanCloudGlue cleanCloudGlue) {
        mContext = context;
        mCleanCloudGlue = cleanCloudGlue;
        // The empty file name leaves the path ending in a separator, so cache file names can be
        // appended directly.
        mCacheFileDir = getFilePathInFilesDir(mContext, "cleancloud", "");
    }

    public boolean setLanguage(String language){
        return mConfigData.setLanguage(language);
    }

    public boolean setOthers(String uuid, int version){
        return mConfigData.setOthers(uuid, version);
    }

    public boolean setChannelConfig(short channelId, String appKey, String aesKey){
        return mConfigData.setChannelConfig(channelId,appKey,aesKey);
    }



    /**
     * Returns null when the database or its open helper is missing. unInitDb runs in both cases,
     * so the control object is torn down even when opening failed.
     */
    public static KCacheCloudFalseProc.CacheVersionData getCacheHFregDbDataVersion(Context context, KCleanCloudGlue cleanCloudGlue) {
        KCacheCloudFalseProc.CacheVersionData versionData = null;
        CleanCloudReadOnlyHighFreqDB dbControl = new CleanCloudReadOnlyHighFreqDB(context, cleanCloudGlue, KCacheDef.getHighFregDbName(cleanCloudGlue));
        MySQLiteDB.MyDBData dbData = dbControl.getDatabaseAndAcquireReference();
        if (dbData != null && dbData.mDbOpenHelper != null) {
            versionData = KCacheCloudFalseProc.getVersionData(dbData.mDb);
            dbControl.releaseReference(dbData);
        }
        dbControl.unInitDb();
        return versionData;
    }

    /**
     * Falls back to the database version when the caller passes null or a non-positive version.
     * Returns null, without querying, if neither source gives a version above 0.
     */
    public KCacheFalseQueryDataEnDeCode.FalseQuryResult getCacheFalseData(KCacheCloudFalseProc.CacheVersionData versionData, Context context, KCleanCloudGlue cleanCloudGlue) {
        if (versionData == null || versionData.version <= 0) {
            versionData = getCacheHFregDbDataVersion(context, cleanCloudGlue);
        }
        if (versionData != null && versionData.version > 0) {
            return getCacheFalseData(versionData);
        }
        return null;
    }


    /**
     * Same steps as the cache version lookup, but against the residual high-frequency database.
     */
    public static KResidualCloudFalseProc.VersionData getResidualHFregDbDataVersion(Context context, KCleanCloudGlue cleanCloudGlue) {
        KResidualCloudFalseProc.VersionData versionData = null;
        CleanCloudReadOnlyHighFreqDB dbControl = new CleanCloudReadOnlyHighFreqDB(context, cleanCloudGlue, KResidualDef.getHighFregDbName(cleanCloudGlue));
        MySQLiteDB.MyDBData dbData = dbControl.getDatabaseAndAcquireReference();
        if (dbData != null && dbData.mDbOpenHelper != null) {
            versionData = KResidualCloudFalseProc.getVersionData(dbData.mDb);
            dbControl.releaseReference(dbData);
        }
        dbControl.unInitDb();
        return versionData;
    }

    /**
     * 获取残余误报库数据.如果versionData为空或versionData中误报库版本不大于0,内部会从高频库中获取版本
     */
    public KFalseQueryDataEnDeCode.FalseQuryResult getResidualFalseData(KResidualCloudFalseProc.VersionData versionData, Context context, KCleanCloudGlue cleanCloudGlue) {

        // The database is consulted only when all three library versions are non-positive. A
        // single positive version is enough to use the caller's data as is.
        if (versionData == null || (versionData.mDirLibVersion <= 0 && versionData.mPkgLibVersion <= 0 && versionData.mRegexPkgLibVersion <= 0)) {
            versionData = getResidualHFregDbDataVersion(context, cleanCloudGlue);
        }
        if (versionData != null && (versionData.mDirLibVersion > 0 || versionData.mPkgLibVersion > 0 || versionData.mRegexPkgLibVersion > 0)) {
            return getResidualFalseData(versionData);
        }
        return null;
    }


    /**
     * Callers reach this only with a positive version, so the version comparison below can clear
     * IDs.
     */
    private KCacheFalseQueryDataEnDeCode.FalseQuryResult getCacheFalseData(KCacheCloudFalseProc.CacheVersionData versionData) {
        if (versionData == null) {
            return null;
        }
        KCacheFalseQueryDataEnDeCode.FalseQuryResult queryResult = null;

        long timeStamp = System.currentTimeMillis();
        // The cache file is keyed by element 0 only. Its last path segment "cfcl" becomes the file
        // name "cfcl_cache".
        QueryCacheData queryCacheData = getQueryCacheData(KFalseProcDef.CACHE_FALSE_QUERY_URLS[0]);
        // Example: a response saved 7 hours ago gives 25,200,000 ms, which is not below
        // 21,600,000, so it is skipped.
        if (queryCacheData != null && (timeStamp - queryCacheData.timestamp) < MAX_QUERY_CAHCE_LIFE_TIME
                && (queryCacheData.data != null && queryCacheData.data.length > 0)) {
            queryResult = KCacheFalseQueryDataEnDeCode.decodeAndGetFalseData(queryCacheData.data, mConfigData.mResponseDecodeKey);
            /*query文件对应版本皆有数据，清除query数据*/
            if (queryResult != null && queryResult.mErrorCode == 0 && versionData.version > 0
                    && queryResult.mFalseData != null && queryResult.mFalseData.mFalsePkgIdData != null
                    && versionData.version == queryResult.mFalseData.mFalsePkgIdData.mVersion) {
                // Only the ID list is dropped; the version and the zero error code stay. The
                // result therefore still counts as usable, and no query task runs.
                queryResult.mFalseData.mFalsePkgIdData.mFalseIds = null;
            }
        }
        // A query task replaces the result when there is no fresh cache or decoding reported an
        // error. Its result is returned even if it is null.
        if (queryResult == null || queryResult.mErrorCode != 0) {
            CacheFalseQueryTask queryTask = new CacheFalseQueryTask(mContext, mCleanCloudGlue);
            queryTask.setConfigData(mConfigData);
            queryTask.setCacheFileDir(mCacheFileDir);
            queryTask.query(versionData, null);
            queryResult = queryTask.getQueryResult();

        }

        return queryResult;
    }

    /**
     * Residual variant: the same cache-then-query flow, but three libraries are compared
     * separately.
     */
    private KFalseQueryDataEnDeCode.FalseQuryResult getResidualFalseData(KResidualCloudFalseProc.VersionData versionData) {
        if (versionData == null) {
            return null;
        }
        KFalseQueryDataEnDeCode.FalseQuryResult queryResult = null;
        long timeStamp = System.currentTimeMillis();
        QueryCacheData queryCacheData = getQueryCacheData(KFalseProcDef.RESIDUAL_FALSE_QUERY_URLS[0]);
        if (queryCacheData != null && (timeStamp - queryCacheData.timestamp) < MAX_QUERY_CAHCE_LIFE_TIME
                && (queryCacheData.data != null && queryCacheData.data.length > 0)) {
            queryResult = KFalseQueryDataEnDeCode.decodeAndGetFalseData(queryCacheData.data, mConfigData.mResponseDecodeKey);
            /*query文件已经存在文件版本数据，清除query数据*/
            if (queryResult != null && queryResult.mErrorCode == 0 && queryResult.mFalseData != null) {
                // Each library is cleared on its own. Example: dir versions 5 and 5 match while
                // package versions 3 and 4 differ, so only the dir IDs become null.
                if (versionData.mDirLibVersion > 0
                        && queryResult.mFalseData.mFalseDirIdData != null
                        && versionData.mDirLibVersion == queryResult.mFalseData.mFalseDirIdData.mVersion) {
                    queryResult.mFalseData.mFalseDirIdData.mFalseIds = null;
                }
                if (versionData.mPkgLibVersion > 0
                        && queryResult.mFalseData.mFalsePkgIdData != null
                        && versionData.mPkgLibVersion == queryResult.mFalseData.mFalsePkgIdData.mVersion) {
                    queryResult.mFalseData.mFalsePkgIdData.mFalseIds = null;
                }
                if (versionData.mRegexPkgLibVersion > 0
                        && queryResult.mFalseData.mFalseRegexPkgIdData != null
                        && versionData.mRegexPkgLibVersion == queryResult.mFalseData.mFalseRegexPkgIdData.mVersion) {
                    queryResult.mFalseData.mFalseRegexPkgIdData.mFalseIds = null;
                }
            }
        }
        if (queryResult == null || queryResult.mErrorCode != 0) {
            ResidualFalseQueryTask queryTask = new ResidualFalseQueryTask(mContext, mCleanCloudGlue);
            queryTask.setConfigData(mConfigData);
            queryTask.setCacheFileDir(mCacheFileDir);
            queryTask.query(versionData, null);
            queryResult = queryTask.getQueryResult();
        }

        return queryResult;
    }

    /**
     * 根据子目录名与文件名获取app目录内某个文件的全路径.
     *
     * @param subDirName 子目录名称,如果传入空则直接获取/data/data/包名/files目录下的文件,如果传入子目录名称,则在files
     *                   目录下产生对应的子目录名称文件夹
     * @param fileName   文件名称.
     * @return 根据子目录名称与文件名拼接成的文件全路径.
     */
    public static String getFilePathInFilesDir(Context context, String subDirName, String fileName) {
        // Builds only the path string; no directory or file is created here.
        String dir = null;
        File filesDir = context.getFilesDir();
        if (filesDir != null) {
            dir = filesDir.getAbsolutePath();
        } else {
            // Files Dir目录为空，尝试从数据库目录去拿appPath
            File tempFile = context.getDatabasePath("file_dummydb_xxx");
            if (tempFile != null) {
                String databasePath = tempFile.getParent();
                String appPath = new File(databasePath).getParent();
                if (!TextUtils.isEmpty(appPath)) {
                    dir = appPath + File.separator + "files";
                }
            }
        }
        // Example: subDirName "cleancloud" and fileName "" give "<files>/cleancloud/". If no base
        // directory was found, null is returned.
        if (!TextUtils.isEmpty(dir)) {
            dir += File.separator;
            if (!TextUtils.isEmpty(subDirName)) {
                dir += subDirName;
                dir += File.separator;
            }
            dir += fileName;
        } else {
            dir = null;
        }
        return dir;
    }


    /**
     * Takes the text after the last '/' and appends "_cache". It returns null when the URL has no
     * '/'; a null URL throws.
     */
    static String getFileNameFromUrl(String url) {
        String fileName = null;
        int index = url.lastIndexOf('/');
        if (index != -1) {
            fileName = url.substring(index + 1) + "_cache";
        }
        return fileName;
    }

    /**
     * filePath is joined without a separator, so it must already end with one, as mCacheFileDir
     * does.
     */
    static String getQueryCacheFilePathFromUrl(String url, String filePath) {
        String fullPath = null;
        if (!TextUtils.isEmpty(filePath)) {
            String fileName = getFileNameFromUrl(url);
            if (!TextUtils.isEmpty(fileName)) {
                fullPath = filePath + fileName;
            }
        }
        return fullPath;
    }

    QueryCacheData getQueryCacheData(String url) {
        QueryCacheData data = null;
        String filePath = getQueryCacheFilePathFromUrl(url, mCacheFileDir);
        if (!TextUtils.isEmpty(filePath)) {
            data = readQueryCacheData(filePath);
        }
        return data;
    }

    /**
     * Static, so the storage directory is passed in rather than read from mCacheFileDir. Returns
     * false when no path can be built or the write fails.
     */
    static boolean setQueryCacheData(String url, QueryCacheData data, String storage) {
        boolean success = false;
        String filePath = getQueryCacheFilePathFromUrl(url, storage);
        if (!TextUtils.isEmpty(filePath)) {
            success = writeQueryCacheData(filePath, data);
        }
        return success;
    }

    /**
     * 获取误报查询缓存数据与对应缓存的时间错
     *
     * @param filePath 误报查询缓存文件名称.
     * @return 误报查询缓存数据与对应缓存的时间错
     */
    QueryCacheData readQueryCacheData(String filePath) {
        // File layout: an 8-byte timestamp, a 4-byte payload length, then the payload. Any check
        // failure or I/O error returns null, which callers treat as no cache.
        QueryCacheData data = null;
        File file = new File(filePath);
        if (file.exists()) {
            DataInputStream dataInputStream = null;
            FileInputStream fileInputStream = null;
            try {
                long fileLength = file.length();
                fileInputStream = new FileInputStream(file);
                dataInputStream = new DataInputStream(fileInputStream);
                // The file must hold more than the 12-byte header; a file of exactly 12 bytes
                // yields null.
                if (fileLength > 8 + 4) {
                    long timestamp = dataInputStream.readLong();
                    int length = dataInputStream.readInt();
                    // Rejects a non-positive length, a length beyond the bytes actually present,
                    // or one above 64 KiB. Example: a 112-byte file allows at most 100 payload
                    // bytes.
                    if (length > 0 && length <= (int) (fileLength - 8 - 4)
                            && length <= MAX_SAVE_DATA_LENGTH) {
                        byte[] bytes = new byte[length];
                        dataInputStream.readFully(bytes);
                        data = new QueryCacheData();
                        data.timestamp = timestamp;
                        data.data = bytes;
                    }
                }
            } catch (FileNotFoundException e) {
                // Errors are only printed; data stays null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the DataInputStream also closes the wrapped file stream, so the second
                // close has nothing left to release.
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    static boolean writeQueryCacheData(String fileName, QueryCacheData data) {
        boolean success = false;
        // A null, empty or over-limit payload returns false without touching the file.
        if (data != null && data.data != null && data.data.length != 0 && data.data.length <= MAX_SAVE_DATA_LENGTH) {
            File file = new File(fileName);
            // An existing file is removed first. For a new file, missing parent directories are
            // created instead.
            if (file.exists()) {
                file.delete();
            } else {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    try {
                        if (parentFile.mkdirs()) {
                            // 0771, as for the cache databases. Failures from mkdirs or setPermissions are only
                            // logged, and the write is still attempted.
                            FileUtils.setPermissions(parentFile.getPath(), FileUtils.S_IRWXU | FileUtils.S_IRWXG | FileUtils.S_IXOTH, -1, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            DataOutputStream dataOutputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                dataOutputStream = new DataOutputStream(fileOutputStream);
                // Writes the layout readQueryCacheData expects, with the long and the int
                // big-endian. Example: a 100-byte payload makes a 112-byte file.
                dataOutputStream.writeLong(data.timestamp);
                dataOutputStream.writeInt(data.data.length);
                dataOutputStream.write(data.data);
                success = true;
            } catch (FileNotFoundException e) {
                // Failures are only printed. success stays false only if one happens before the
                // payload is written.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return success;
    }
}
