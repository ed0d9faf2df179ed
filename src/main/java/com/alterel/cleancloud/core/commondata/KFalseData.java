/*
 * Nested holders of false-id data. Each SignIdData keeps a version, an id array and a lifetime,
 * and the cache and residual holders group one or three of them.
 */
package com.alterel.cleancloud.core.commondata;

/**
 * False-positive data of the cloud: ids of library entries that must not be used.
 */
public class KFalseData {
    public static class SignIdData {
        public int mVersion;
        public int[] mFalseIds;
        /** Cache lifetime in days that the server pushes with the data (0 = keep). */
        public int mCacheLifeTime;
    }

    public static class CachePkgQueryFalseData {
        public SignIdData mFalsePkgIdData;
    }

    public static class ResidualFalseData {
        public SignIdData mFalsePkgIdData;
        public SignIdData mFalseDirIdData;
        public SignIdData mFalseRegexPkgIdData;
    }
}
