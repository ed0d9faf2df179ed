/*
 * Answers package cache queries in two stages on the caller's thread. Each name is hashed to an
 * md5 key, and KCacheLocalQuery fills what it can, reporting each local answer through a callback.
 * Entries that failed, were not found or have expired are then posted to the server in batches of
 * 64, and the answers are written back through updatePkgCache. The caller's callback finally
 * receives the whole list with the completion flag set. initialize lazily builds the local query
 * and is called at the start of every query; unInitialize drops it.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;

import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.KCleanCloudPref;
import com.alterel.cleancloud.core.KCleanCloudSignManager;
import com.alterel.cleancloud.core.base.KHttpPoster;
import com.alterel.cleancloud.core.commondata.KPostConfigData;
import com.alterel.cleancloud.core.util.EnDeCodeUtils;
import com.alterel.cleancloud.core.util.KQueryMd5Util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Package-cache query: the local databases first (KCacheLocalQuery), then the network (/cps) for
 * the packages they did not answer or answered with an expired result; network answers are
 * written back into the cache database.
 */
public class KCacheCloudQueryImp implements IKCacheCloudQuery {
    /**
     * Largest number of packages per POST; for example, 150 pending packages go out as 64, 64 and
     * 22.
     */
    static final int NET_QUERY_BATCH = 64;

    private final Context mContext;
    private final KCleanCloudGlue mCleanCloudGlue;
    /**
     * Holds the channel keys, uuid and version that netQuery reads for every request.
     */
    private final KPostConfigData mConfigData = new KPostConfigData();
    /**
     * Each queryByPkgName takes the next id, starting at 1, and that id tags every callback of the
     * query.
     */
    private final AtomicInteger mQueryId = new AtomicInteger();
    private KCacheLocalQuery mLocalQuery;
    /**
     * Kept so a language set before initialize is applied when the local query is built; otherwise
     * the glue's current language is used.
     */
    private String mLanguage;

    public KCacheCloudQueryImp(Context context, KCleanCloudGlue glue) {
        mContext = context;
        mCleanCloudGlue = glue;
        // The channel config must be set here, since netQuery reads mAppKey and mResponseDecodeKey
        // from it.
        mConfigData.setChannelConfig((short) 2001, "APP_KEY_PLACEHOLDER", "AES_KEY_PLACEHOLDER");
    }

    public boolean setOthers(String uuid, int version) {
        return mConfigData.setOthers(uuid, version);
    }

    @Override
    public synchronized boolean initialize() {
        // Runs only on the first initialize or the first after unInitialize; later calls return
        // true at once.
        if (mLocalQuery == null) {
            KCleanCloudSignManager.getInstance().startPrepare();
            KCleanCloudSignManager.getInstance().waitForComplete();
            mLocalQuery = new KCacheLocalQuery(mContext, mCleanCloudGlue);
            mLocalQuery.setCacheLifeTime(KCleanCloudPref.getInstanse().getCacheLifetime());
            mLocalQuery.setLanguage(mLanguage != null ? mLanguage : mCleanCloudGlue.getCurrentLanguage());
        }
        return true;
    }

    @Override
    public synchronized void unInitialize() {
        if (mLocalQuery != null) {
            mLocalQuery.unInitialize();
            mLocalQuery = null;
        }
    }

    @Override
    public synchronized boolean setLanguage(String language) {
        mLanguage = language;
        // Before initialize, only the field is stored and true is returned.
        return mLocalQuery == null || mLocalQuery.setLanguage(language);
    }

    @Override
    public int queryByPkgName(Collection<String> pkgNames, final IPkgQueryCallback callback) {
        initialize();
        final int queryId = mQueryId.incrementAndGet();
        MessageDigest digest = KQueryMd5Util.getMd5Digest();
        ArrayList<PkgQueryData> datas = new ArrayList<PkgQueryData>(pkgNames.size());
        for (String pkgName : pkgNames) {
            PkgQueryData data = new PkgQueryData();
            PkgQueryInnerData inner = new PkgQueryInnerData();
            // The same hex digest serves as both the md5 field and the key that becomes the pkg
            // column of cached rows.
            inner.mPkgNameMd5 = inner.key = KQueryMd5Util.getMd5String(digest, pkgName);
            data.mPkgName = pkgName;
            data.mInnerData = inner;
            datas.add(data);
        }
        // Wraps each single local answer in a one-item list with the completion flag false, so the
        // caller sees partial results before the final call.
        KCacheLocalQuery.LocalPkgQueryCallback localCb = new KCacheLocalQuery.LocalPkgQueryCallback() {
            @Override
            public void onGetQueryResult(int id, PkgQueryData pkgquery, IPkgQueryCallback cb) {
                if (cb != null) {
                    cb.onGetQueryResult(id, Collections.singletonList(pkgquery), false);
                }
            }
        };
        mLocalQuery.query(datas, queryId, localCb, callback);

        ArrayList<PkgQueryData> netDatas = new ArrayList<PkgQueryData>();
        for (PkgQueryData data : datas) {
            // An entry goes to the network when the local lookup errored, found nothing (result 0)
            // or returned a result past its lifetime.
            if (data.mErrorCode != 0 || data.mResult.mQueryResult == 0 || data.mResultExpired) {
                netDatas.add(data);
            }
        }
        for (int i = 0; i < netDatas.size(); i += NET_QUERY_BATCH) {
            // Batches are subList views, and decoding writes into the shared PkgQueryData objects,
            // so datas sees the network answers without copying.
            netQuery(netDatas.subList(i, Math.min(netDatas.size(), i + NET_QUERY_BATCH)));
        }
        if (!netDatas.isEmpty()) {
            // Only entries that went to the network are offered; KCacheProviderUpdate further
            // keeps only the successful network results among them.
            mLocalQuery.updatePkgCache(netDatas);
        }
        if (callback != null) {
            // The final call carries every entry, local and network, with the completion flag
            // true.
            callback.onGetQueryResult(queryId, datas, true);
        }
        return queryId;
    }

    private void netQuery(Collection<PkgQueryData> datas) {
        // mac receives 6 bytes converted from the uuid's hex text.
        byte[] mac = new byte[6];
        EnDeCodeUtils.copyHexStringtoBytes(mConfigData.mUuid, mac, 0, mac.length);
        byte[] xorKey = mConfigData.mResponseDecodeKey;
        byte[] body = KCachePkgQueryDataEnDeCode.getPostData(datas, (short) 0,
                (int) (System.currentTimeMillis() / 1000), mac, mConfigData.mAppKey, xorKey);
        // The glue chooses between the abroad and the default URL lists.
        String[] urls = mCleanCloudGlue.isUseAbroadServer() ? KCacheDef.CACHE_ABROAD_QUERY_URLS : KCacheDef.CACHE_QUERY_URLS;
        // A null body skips the POST, and decoding is still called for this batch with null data.
        KHttpPoster.Response response = body == null ? null : KHttpPoster.post(urls, body);
        KCachePkgQueryDataEnDeCode.decodeAndsetResultToQueryData(response == null ? null : response.mData, xorKey, datas);
    }

    @Override
    public PkgQueryPathItem[] localQueryDirInfo(String dirPath, boolean needShowInfo, boolean supportPrivacy) {
        initialize();
        return mLocalQuery.localQueryDirInfo(dirPath, needShowInfo, supportPrivacy);
    }
}
