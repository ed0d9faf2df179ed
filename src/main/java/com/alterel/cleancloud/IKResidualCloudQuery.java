/*
 * Its only query is synchronous and returns a collection of DirQueryData, each holding a result
 * code, the source of the answer and the md5s of the owning package names.
 */
package com.alterel.cleancloud;

import java.util.Collection;

/**
 * Tells which package a folder on the external storage belongs to, so that the leftovers of
 * uninstalled packages can be found.
 */
public interface IKResidualCloudQuery {

    public static class DirQueryResult {
        /** 0 = unknown, 1 = not found, 3 = found. */
        public int mQueryResult;
        public int mDirId;
        public int mCleanType;
        /** md5 of the owning package names (KQueryMd5Util). */
        public String[] mPkgNameMd5s;
        /** True when one of the owning packages is installed. */
        public boolean mPkgInstalled;
    }

    public static class DirQueryData {
        /** Folder name below the storage root, e.g. "oldapp". */
        public String mDirName;
        public int mErrorCode;
        /**
         * Created along with the object, so mResult is not null unless replaced.
         */
        public DirQueryResult mResult = new DirQueryResult();
        /** 2 = high-frequency database, 3 = cache database. */
        public int mResultSource;
        public Object mInnerData;
    }

    boolean initialize();

    void unInitialize();

    /** Answers from the local databases, on the caller's thread. */
    Collection<DirQueryData> localQueryDirInfo(Collection<String> dirNames);
}
