/*
 * Builds the residual false-data request and decodes its answer, reusing the shared request text,
 * decryption and entry parsing of KCacheFalseQueryDataEnDeCode. The request reports the three
 * library versions read by KResidualCloudFalseProc. The answer fills the package, folder and
 * regex-package entries of one ResidualFalseData.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.commondata.KFalseData;
import com.alterel.cleancloud.core.commondata.KPostConfigData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codec of the residual false-data query (/fcl); the same form as KCacheFalseQueryDataEnDeCode
 * with categories 2 (packages), 3 (folders) and 4 (regex packages).
 */
public class KFalseQueryDataEnDeCode {

    public static class FalseQuryResult {
        public int mErrorCode;
        public KFalseData.ResidualFalseData mFalseData;
    }

    public static byte[] getPostData(KResidualCloudFalseProc.VersionData versionData, KPostConfigData config) {
        try {
            // Keys "2", "3" and "4" carry the package, folder and regex-package library versions,
            // the same categories read back from the answer.
            JSONObject versions = new JSONObject().put("2", versionData.mPkgLibVersion)
                    .put("3", versionData.mDirLibVersion).put("4", versionData.mRegexPkgLibVersion);
            return config.encodeBody(KCacheFalseQueryDataEnDeCode.getRequestText(config, versions));
        } catch (JSONException e) {
            return null;
        }
    }

    public static FalseQuryResult decodeAndGetFalseData(byte[] data, byte[] key) {
        FalseQuryResult result = new FalseQuryResult();
        int[] errorCode = new int[1];
        JSONObject answer = KCacheFalseQueryDataEnDeCode.decodeAnswer(data, key, errorCode);
        result.mErrorCode = errorCode[0];
        if (answer != null) {
            try {
                result.mFalseData = new KFalseData.ResidualFalseData();
                // Each category is read separately and comes back null when the answer omits it,
                // while the error code stays 0; a malformed entry in any one of them discards all
                // three and sets -1.
                result.mFalseData.mFalsePkgIdData = KCacheFalseQueryDataEnDeCode.getSignIdData(answer, IKFalseFilterManager.CategoryKey.KEY_RESIDUAL);
                result.mFalseData.mFalseDirIdData = KCacheFalseQueryDataEnDeCode.getSignIdData(answer, IKFalseFilterManager.CategoryKey.KEY_RESIDUAL_DIR);
                result.mFalseData.mFalseRegexPkgIdData = KCacheFalseQueryDataEnDeCode.getSignIdData(answer, IKFalseFilterManager.CategoryKey.KEY_RESIDUAL_REGEX);
            } catch (JSONException e) {
                result.mErrorCode = -1;
                result.mFalseData = null;
            }
        }
        return result;
    }
}
