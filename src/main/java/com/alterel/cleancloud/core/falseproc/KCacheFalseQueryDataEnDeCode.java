/*
 * Builds the encrypted request body of the cache false-data query and turns the server's encrypted
 * JSON answer into an error code plus the cache category's false ids. getRequestText, decodeAnswer
 * and getSignIdData are package-visible so KFalseQueryDataEnDeCode reuses them for the residual
 * query. That query differs only in the version map it sends and the categories it reads. JSON
 * failures are never thrown to callers: they become a null body or an error code of -1.
 */
package com.alterel.cleancloud.core.falseproc;

import com.alterel.cleancloud.core.commondata.KFalseData;
import com.alterel.cleancloud.core.commondata.KPostConfigData;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codec of the cache false-data query (/cfcl), sealed as KPostConfigData describes.
 * Request text: {"k":app key,"u":uuid,"v":app version,"l":language,"d":{"1":library version}}.
 * Answer text: {"e":0,"1":{"d":data version,"i":[false ids],"t":cache lifetime days}}; a
 * non-zero "e" is the server's error code.
 */
public class KCacheFalseQueryDataEnDeCode {

    /**
     * mErrorCode is 0 only when mFalseData was filled; on every other path mFalseData stays null.
     */
    public static class FalseQuryResult {
        public int mErrorCode;
        public KFalseData.CachePkgQueryFalseData mFalseData;
    }

    /**
     * Returns null when the JSON cannot be built, and KFalseQueryTask.post then sends nothing and
     * returns null.
     */
    public static byte[] getPostData(KCacheCloudFalseProc.CacheVersionData versionData, KPostConfigData config) {
        try {
            return config.encodeBody(getRequestText(config, new JSONObject().put("1", versionData.version)));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shared by both queries, which differ only in the "d" version map, e.g. {"1":5} here or keys
     * "2" to "4" for the residual one; the app key bytes are read as UTF-8 text.
     */
    static String getRequestText(KPostConfigData config, JSONObject versions) throws JSONException {
        return new JSONObject().put("k", new String(config.mAppKey, StandardCharsets.UTF_8))
                .put("u", config.mUuid).put("v", config.mVersion).put("l", config.mLanguage)
                .put("d", versions).toString();
    }

    /** The answer's JSON, or null with result.mErrorCode set (-1: unreadable). */
    static JSONObject decodeAnswer(byte[] data, byte[] key, int[] errorCode) {
        byte[] text = KPostConfigData.crypt(Cipher.DECRYPT_MODE, key, data);
        // errorCode is a one-element array so the code can be passed back beside the JSON. It is
        // set to -1 first, so an undecryptable answer, unparsable text or an answer without "e"
        // all report -1. A server code such as 3 is passed through with a null return.
        errorCode[0] = -1;
        if (text != null) {
            try {
                JSONObject answer = new JSONObject(new String(text, StandardCharsets.UTF_8));
                errorCode[0] = answer.optInt("e", -1);
                return errorCode[0] == 0 ? answer : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** The category's {"d","i","t"} entry, null when absent. */
    static KFalseData.SignIdData getSignIdData(JSONObject answer, int category) throws JSONException {
        JSONObject obj = answer.optJSONObject(String.valueOf(category));
        if (obj == null) {
            return null;
        }
        KFalseData.SignIdData data = new KFalseData.SignIdData();
        // A missing "d" throws, and decodeAndGetFalseData turns that into error -1 for the whole
        // answer. "t" defaults to 0, and a missing or empty "i" leaves mFalseIds unset. For
        // {"d":7,"i":[3,5]} the result is version 7, lifetime 0, ids {3,5}.
        data.mVersion = obj.getInt("d");
        data.mCacheLifeTime = obj.optInt("t", 0);
        JSONArray ids = obj.optJSONArray("i");
        if (ids != null && ids.length() > 0) {
            data.mFalseIds = new int[ids.length()];
            for (int i = 0; i < ids.length(); i++) {
                data.mFalseIds[i] = ids.getInt(i);
            }
        }
        return data;
    }

    public static FalseQuryResult decodeAndGetFalseData(byte[] data, byte[] key) {
        FalseQuryResult result = new FalseQuryResult();
        int[] errorCode = new int[1];
        JSONObject answer = decodeAnswer(data, key, errorCode);
        result.mErrorCode = errorCode[0];
        if (answer != null) {
            try {
                result.mFalseData = new KFalseData.CachePkgQueryFalseData();
                result.mFalseData.mFalsePkgIdData = getSignIdData(answer, IKFalseFilterManager.CategoryKey.KEY_CACHE);
            } catch (JSONException e) {
                result.mErrorCode = -1;
                result.mFalseData = null;
            }
        }
        return result;
    }
}
