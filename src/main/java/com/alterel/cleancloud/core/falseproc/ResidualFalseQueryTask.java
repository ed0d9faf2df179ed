/*
 * Runs the residual false-data query: it posts the request to the residual URL lists, decodes the
 * answer and keeps the result for getQueryResult.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.KCleanCloudGlue;

class ResidualFalseQueryTask extends KFalseQueryTask {
    private KFalseQueryDataEnDeCode.FalseQuryResult mQueryResult;

    ResidualFalseQueryTask(Context context, KCleanCloudGlue glue) {
        super(context, glue);
    }

    /** extra is unused. */
    public boolean query(KResidualCloudFalseProc.VersionData versionData, Object extra) {
        byte[] answer = post(KFalseProcDef.RESIDUAL_FALSE_QUERY_URLS, KFalseProcDef.RESIDUAL_FALSE_ABROAD_QUERY_URLS,
                KFalseQueryDataEnDeCode.getPostData(versionData, mConfigData));
        // The result is stored even on failure, so getQueryResult returns the last attempt's error
        // code; it is null before the first query.
        mQueryResult = KFalseQueryDataEnDeCode.decodeAndGetFalseData(answer, mConfigData.mResponseDecodeKey);
        return mQueryResult.mErrorCode == 0;
    }

    public KFalseQueryDataEnDeCode.FalseQuryResult getQueryResult() {
        return mQueryResult;
    }
}
