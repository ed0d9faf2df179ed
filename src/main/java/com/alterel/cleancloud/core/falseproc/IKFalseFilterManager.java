/*
 * Declares the contract for applying pushed corrections by category, with integer category keys 1
 * to 4, a reference-counted per-category filter, pull methods for all, cache or residual data, a
 * notification for updated database names and a handler for pushed JSON messages that returns a
 * success flag.
 */
package com.alterel.cleancloud.core.falseproc;

import java.util.Collection;

public interface IKFalseFilterManager {
    public static class CategoryKey {
        public final static int KEY_CACHE = 1;
        public final static int KEY_RESIDUAL = 2;
        public final static int KEY_RESIDUAL_DIR = 3;
        public final static int KEY_RESIDUAL_REGEX = 4;

        /**
         * Evaluates to 5, one past the largest key, so it works as an exclusive upper bound when
         * iterating or sizing by key.
         */
        public final static int KEY_MAX = KEY_RESIDUAL_REGEX + 1;
    }

    /**
     * Callers are expected to bracket filter calls between acquireReference and releaseReference.
     */
    public interface IFalseSignFilter {
        public void acquireReference();
        public boolean filter(int type);
        public void releaseReference();
    }

    public boolean pullAllDataToDoFalseProc();
    public boolean pullCacheDataToDoFalseProc();
    public boolean pullResidualDataToDoFalseProc();
    public IFalseSignFilter getFalseDataByCategory(int key);

    public boolean onDBUpdate(Collection<String> names);

    /**
     * msg is the pushed JSON ({"v":..,"1":{"d":version,"i":[ids]},..}); pushVersion is copied
     * into the reports.
     */
    public boolean handleFalseProcPushMsg(String msg, String pushVersion);
}
