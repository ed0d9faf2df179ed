/*
 * Finds app caches on external storage in two steps. First the cloud cache query is asked about
 * every installed package, and its complete answers map each cache sign id to its package. Then
 * find walks the folders up to three levels below the storage root and asks the query's local
 * directory info about each relative path. A folder that matches a mapped sign becomes one
 * CacheInfo with its size, file count and check state, and is not walked further.
 */
package com.alterel.junk.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.alterel.cleancloud.IKCacheCloudQuery;
import com.alterel.cleancloud.core.KCleanCloudFactroy;
import com.alterel.cleancloud.core.cache.PkgQueryInnerData;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.JunkLockedDao;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.alterel.util.PathOperFunc;
import com.ijinshan.junk.model.CacheInfo;
import com.keniu.security.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the installed apps' caches on external storage: the clean-cloud cache query names the
 * cache folders of each package, and each such folder found is one SD cache item of its package.
 */
class SdCacheScanTask extends IScanTask.BaseStub {
    /**
     * The levels below the storage root that find looks at: the root's children have depth 3, so
     * the deepest folder checked is like "a/b/c".
     */
    private static final int MAX_DEPTH = 3;

    private final JunkDataManager mDataMgr;
    /**
     * Maps a sign id to its package name and is filled by the query callback; a sign seen again
     * takes the later package.
     */
    private final Map<String, String> mPkgBySign = new HashMap<String, String>();

    SdCacheScanTask(JunkDataManager mgr) {
        mDataMgr = mgr;
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        Context ctx = AppContextHolder.getInstance().getAppContext();
        List<String> pkgs = new ArrayList<String>();
        for (PackageInfo info : ctx.getPackageManager().getInstalledPackages(0)) {
            pkgs.add(info.packageName);
        }
        IKCacheCloudQuery query = KCleanCloudFactroy.createCacheCloudQuery();
        query.queryByPkgName(pkgs, new IKCacheCloudQuery.IPkgQueryCallback() {
            @Override
            public void onGetQueryResult(int queryId, Collection<IKCacheCloudQuery.PkgQueryData> results, boolean complete) {
                // Only complete answers are used; an incomplete one adds nothing, even if it
                // carries results.
                for (IKCacheCloudQuery.PkgQueryData d : complete ? results : new ArrayList<IKCacheCloudQuery.PkgQueryData>()) {
                    if (d.mResult.mQueryResult == 3 && d.mInnerData instanceof PkgQueryInnerData) {
                        PkgQueryInnerData inner = (PkgQueryInnerData) d.mInnerData;
                        // A local answer fills mDirItems, a network answer dirPaths and recursiveDirPaths.
                        for (List<IKCacheCloudQuery.PkgQueryPathItem> items : Arrays.asList(inner.mDirItems, inner.dirPaths, inner.recursiveDirPaths)) {
                            for (IKCacheCloudQuery.PkgQueryPathItem item : items == null ? new ArrayList<IKCacheCloudQuery.PkgQueryPathItem>() : items) {
                                mPkgBySign.put(item.mSignId, d.mPkgName);
                            }
                        }
                    }
                }
            }
        });
        File root = Environment.getExternalStorageDirectory();
        // find matches only the signs already in mPkgBySign when it reaches a folder.
        find(query, root, "", MAX_DEPTH, ctrl, DaoFactory.getJunkLockedDao(ctx));
        if (ctrl != null && ctrl.checkStop()) {
            mDataMgr.onStopSdCacheScan();
        } else {
            mDataMgr.onFinishSdCacheScan();
        }
        return true;
    }

    private void find(IKCacheCloudQuery query, File dir, String rel, int depth, IScanTaskController ctrl, JunkLockedDao dao) {
        String[] names = dir.list();
        // A folder that list() cannot read gives null and ends the branch, as do depth 0 and a
        // requested stop.
        if (names == null || depth <= 0 || (ctrl != null && ctrl.checkStop())) {
            return;
        }
        for (String name : names) {
            File sub = new File(dir, name);
            if (!sub.isDirectory()) {
                continue;
            }
            // Paths are relative to the storage root and joined with "/", e.g. "Android" and then
            // "Android/data".
            String subRel = rel.length() == 0 ? name : rel + "/" + name;
            IKCacheCloudQuery.PkgQueryPathItem hit = null;
            IKCacheCloudQuery.PkgQueryPathItem[] items = query.localQueryDirInfo(subRel, false, true);
            for (IKCacheCloudQuery.PkgQueryPathItem item : items == null ? new IKCacheCloudQuery.PkgQueryPathItem[0] : items) {
                // The path must match without regard to case and its sign must belong to a known
                // package; when several items match, the last one wins.
                if (subRel.equalsIgnoreCase(item.mPath) && mPkgBySign.containsKey(item.mSignId)) {
                    hit = item;
                }
            }
            // A folder with no match is searched one level deeper.
            if (hit == null) {
                find(query, sub, subRel, depth - 1, ctrl, dao);
                continue;
            }
            mDataMgr.notifyCurrentScanItem(EM_JUNK_DATA_TYPE.SDCACHE, sub.getPath());
            long[] sizes = new long[3];
            // sizes[0] receives the total size and sizes[2] the file count, as read below;
            // sizes[1] is not used here.
            PathOperFunc.computeFileSize(sub.getPath(), sizes, new PathOperFunc.CalcSizeCallback(ctrl, 60000L, 32));
            CacheInfo info = new CacheInfo(EM_JUNK_DATA_TYPE.SDCACHE);
            info.setInfoType(2);
            info.setPackageName(mPkgBySign.get(hit.mSignId));
            info.setFilePath(sub.getPath());
            info.setSignId(hit.mSignId);
            // mSignId must be a decimal number, since it is parsed as the cache id; the same id
            // keys the lock check below.
            info.setCacheId(Long.parseLong(hit.mSignId));
            info.setScanType(hit.mCleanType);
            // The cloud's clean types 1 to 3 are the cache classes 4 to 6 whose clean result the cloud takes.
            info.setCacheClass((byte) (3 + hit.mCleanType));
            info.setCacheType((byte) 1);
            info.setSize(sizes[0]);
            info.setFileCount(sizes[2]);
            // Checked unless the user locked this cache id, which is stored as "#" plus the id.
            info.setCheck(!dao.isLocked(info.getCacheId()));
            mDataMgr.onFoundItem(info);
        }
    }

    @Override
    public String getTaskDesc() {
        return "SdCacheScanTask";
    }
}
