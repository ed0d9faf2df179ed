/*
 * Runs one cache false-id query. The version data is encoded with the inherited config and posted
 * through the base class with both URL lists. The decoded answer is kept for getQueryResult, which
 * returns null until query has run.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.KCleanCloudGlue;

class CacheFalseQueryTask extends KFalseQueryTask {
    private KCacheFalseQueryDataEnDeCode.FalseQuryResult mQueryResult;

    CacheFalseQueryTask(Context context, KCleanCloudGlue glue) {
        super(context, glue);
    }

    /** extra is unused. */
    public boolean query(KCacheCloudFalseProc.CacheVersionData versionData, Object extra) {
        byte[] answer = post(KFalseProcDef.CACHE_FALSE_QUERY_URLS, KFalseProcDef.CACHE_FALSE_ABROAD_QUERY_URLS,
                KCacheFalseQueryDataEnDeCode.getPostData(versionData, mConfigData));
        mQueryResult = KCacheFalseQueryDataEnDeCode.decodeAndGetFalseData(answer, mConfigData.mResponseDecodeKey);
        // Success means error code 0; the decoded result is kept whatever the code.
        return mQueryResult.mErrorCode == 0;
    }

    public KCacheFalseQueryDataEnDeCode.FalseQuryResult getQueryResult() {
        return mQueryResult;
    }
}
