/*
 * Interface with nested value classes. queryByPkgName takes package names and delivers
 * PkgQueryData for each, with a result code, its source and an expiry flag. localQueryDirInfo maps
 * one directory to path items carrying clean codes and optional show info.
 */
package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Asks which cache paths of installed packages may be cleaned: first the shipped high-frequency
 * database, then the cache database, then the network.
 */
public interface IKCacheCloudQuery {

    public static class PkgQueryResult {
        /** 0 = unknown, 1 = no data (not found), 3 = has paths. */
        public int mQueryResult;
        public int mPkgId;
    }

    public static class ShowInfo {
        public String mName;
        public String mDescription;
        public boolean mResultExpired;
        public boolean mResultLangMissmatch;
    }

    /**
     * Flat holder with public fields; this interface gives its int codes no meaning.
     */
    public static class PkgQueryPathItem {
        public int mPathType;
        public int mCleanType;
        public int mCleanTime;
        public int mCleanOperation;
        public int mContentType;
        public int mPrivacyType;
        public int mNeedCheck;
        public int mCleanMediaFlag;
        /** md5 form of the path: "md5(dir1)+md5(dir2)+md5(seg)/md5(seg)". */
        public String mPathString;
        public String mSignId;
        /** Plain path, set by localQueryDirInfo. */
        public String mPath;
        public ShowInfo mShowInfo;
        public int mShowInfoResultType;
        public int mShowInfoResultSource;
    }

    /**
     * mResult is created along with the object, so it is not null unless replaced.
     */
    public static class PkgQueryData {
        public String mPkgName;
        public int mErrorCode;
        public PkgQueryResult mResult = new PkgQueryResult();
        /**
         * Object slot whose type this interface does not fix.
         */
        public Object mInnerData;
        public boolean mResultExpired;
        /** 1 = network, 2 = high-frequency database, 3 = cache database. */
        public int mResultSource;
    }

    public interface IPkgQueryCallback {
        /**
         * Called for each package answered locally with paths (queryComplete false), then once
         * with all packages (queryComplete true).
         */
        void onGetQueryResult(int queryId, Collection<PkgQueryData> results, boolean queryComplete);
    }

    boolean initialize();

    void unInitialize();

    boolean setLanguage(String language);

    /**
     * Runs on the caller's thread and returns the query id that the callback receives.
     */
    int queryByPkgName(Collection<String> pkgNames, IPkgQueryCallback callback);

    /**
     * Answers one directory and returns an array of path items directly, without going through the
     * callback.
     */
    PkgQueryPathItem[] localQueryDirInfo(String dirPath, boolean needShowInfo, boolean supportPrivacy);
}
