/*
 * Base of the false-data query tasks: a subclass builds a body, calls post and decodes the bytes
 * it returns. The config set by setConfigData is read by subclasses when they build the body and
 * decode the answer. The directory from setCacheFileDir names where every answer is saved.
 */
package com.alterel.cleancloud.core.falseproc;

import android.content.Context;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.KHttpPoster;
import com.alterel.cleancloud.core.commondata.KPostConfigData;

/**
 * Posts a false-data request to a URL list and keeps the raw answer in the query cache file.
 */
abstract class KFalseQueryTask {
    final Context mContext;
    final KCleanCloudGlue mCleanCloudGlue;
    KPostConfigData mConfigData;
    String mCacheFileDir;

    KFalseQueryTask(Context context, KCleanCloudGlue glue) {
        mContext = context;
        mCleanCloudGlue = glue;
    }

    public void setConfigData(KPostConfigData configData) {
        mConfigData = configData;
    }

    public void setCacheFileDir(String dir) {
        mCacheFileDir = dir;
    }

    /** The answer, or null when no URL answered. */
    byte[] post(String[] urls, String[] abroadUrls, byte[] body) {
        if (body == null) {
            return null;
        }
        // The abroad list is used only when a glue is present and reports the abroad server; a
        // null glue means the domestic list.
        KHttpPoster.Response response = KHttpPoster.post(
                mCleanCloudGlue != null && mCleanCloudGlue.isUseAbroadServer() ? abroadUrls : urls, body);
        if (response == null) {
            return null;
        }
        QueryCacheData cacheData = new QueryCacheData();
        cacheData.timestamp = System.currentTimeMillis();
        cacheData.data = response.mData;
        // The raw, still-encrypted answer is saved with its arrival time under the URL that
        // answered, before decoding, so it is kept even if decoding later fails.
        KFalseProc.setQueryCacheData(response.mUrl, cacheData, mCacheFileDir);
        return response.mData;
    }
}
