/*
 * Drives a whole junk scan on the calling thread. scan builds a fresh JunkDataManager and
 * controller, registers one Request per type with its callback, picks at most one task per task
 * kind (reusing a recent cached result where allowed) and runs the tasks in order. stopScan works
 * through the same controller and manager, and fillStandardData later replays the kept lists into
 * a JunkStandardDataManager.
 */
package com.alterel.junk.engine;

import com.alterel.cleancloud.core.KCleanCloudFactroy;
import com.alterel.func.process.ProcessModel;
import com.alterel.junkcleandata.JunkStandardDataManager;
import com.alterel.model.APKModel;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.IScanTaskCallback;
import com.alterel.scanengin.RubbishFileScanTask;
import com.alterel.scanengin.ScanTaskController;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.RubbishFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a junk scan of the asked data types: one request per type with its *ScanCallback,
 * registered with a JunkDataManager, then the scan tasks that feed it. The callbacks keep each
 * type's result in the lists below and tell the observer.
 */
public class JunkEngineWrapper implements IEngineConfig {
    IScanTaskCallback mObserver;

    /**
     * Per-type results of the last scan, null until something stores one; mApkList is set by the
     * APK callback in callbackFor.
     */
    List<JunkItem> mSysCacheList;
    List<JunkItem> mSysFixedFileList;
    List<JunkItem> mSDCacheList;
    List<JunkItem> mRubbishFileListForAppLeftovers;
    List<JunkItem> mRubbishFileListForTempFiles;
    List<JunkItem> mUselessThumbnailList;
    List<JunkItem> mProcessInfoList;
    List<JunkItem> mApkList;

    /**
     * Config values by name, as set through IEngineConfig; a name that was never set reads as the
     * caller's default.
     */
    private final Map<Integer, Long> mCfg = new LinkedHashMap<Integer, Long>();
    /**
     * Replaced on each scan, so stopScan stops only the scan that was started last.
     */
    private ScanTaskController mCtrl = new ScanTaskController();
    private JunkDataManager mDataMgr;

    public JunkEngineWrapper(IScanTaskCallback observer) {
        mObserver = observer;
    }

    @Override
    public void setCfgLong(int iName, long value) {
        mCfg.put(iName, value);
    }

    @Override
    public long getCfgLong(int iName, long defaultValue) {
        Long v = mCfg.get(iName);
        return v == null ? defaultValue : v;
    }

    public JunkDataManager getDataManager() {
        return mDataMgr;
    }

    /**
     * Scans the given types on the calling thread and returns when every task has ended. A type's
     * results younger than ENG_CFG_NAME_VALID_CACHE_DATA_TIME are replayed instead of scanned.
     */
    public void scan(EM_JUNK_DATA_TYPE... types) {
        // Both objects are new on every call, so a stop of an earlier scan does not carry over to
        // this one.
        mDataMgr = new JunkDataManager();
        mCtrl = new ScanTaskController();
        int mask = 0;
        for (EM_JUNK_DATA_TYPE type : types) {
            mDataMgr.addAvailableType(new Request(type, callbackFor(type)));
            // mask collects each task kind once, even when several types share it; types of kind 0
            // add nothing.
            mask |= taskMaskOf(type);
        }
        // The manager learns every active task kind before any task runs; mask is then used up
        // below as tasks are picked.
        mDataMgr.setTaskActive(mask);
        // A validity time that was never set is passed as 0.
        long validTime = getCfgLong(ENG_CFG_NAME_VALID_CACHE_DATA_TIME, 0L);
        List<IScanTask> tasks = new ArrayList<IScanTask>();
        int rubbishTypes = 0;
        for (EM_JUNK_DATA_TYPE type : types) {
            // Counts the asked types that the rubbish task serves, e.g. APPLEFTOVER and TEMPFOLDER
            // give 2.
            rubbishTypes += taskMaskOf(type) == JunkDataManager.TASK_TYPE_RUBBISH ? 1 : 0;
        }
        // Fresh results are reused per task; the rubbish task reports several types at once, so
        // its results are reused only when it was asked for one type.
        for (EM_JUNK_DATA_TYPE type : types) {
            int taskMask = taskMaskOf(type);
            // Example: with APPLEFTOVER, TEMPFOLDER and APKFILE asked, mask starts as RUBBISH|APK.
            // APPLEFTOVER skips the cache and gets a new RubbishFileScanTask, which clears
            // RUBBISH, so TEMPFOLDER adds nothing. APKFILE then gets either its cached replay or
            // an ApkScanTask.
            IScanTask task = taskMask == JunkDataManager.TASK_TYPE_RUBBISH && rubbishTypes > 1 ? null
                    : mDataMgr.getValidCachedDataScanTask(type, validTime, null);
            // A type of kind 0 never gets a new task, only a cached replay, and a kind that is
            // already covered gets none.
            if (task == null && (mask & taskMask) != 0) {
                task = taskMask == JunkDataManager.TASK_TYPE_RUBBISH ? new RubbishFileScanTask(mDataMgr, KCleanCloudFactroy.createResidualCloudQuery())
                        : taskMask == JunkDataManager.TASK_TYPE_APK ? new ApkScanTask(mDataMgr)
                        : taskMask == JunkDataManager.TASK_TYPE_THUMBNAIL ? new ThumbnailScanTask(mDataMgr)
                        : taskMask == JunkDataManager.TASK_TYPE_SD_CACHE ? new SdCacheScanTask(mDataMgr)
                        : new ProcessScanTask(mDataMgr);
            }
            if (task != null) {
                tasks.add(task);
                // Clearing the bit stops a later type of the same kind from adding a second task;
                // for kind 0 the mask stays unchanged.
                mask &= ~taskMask;
            }
        }
        // A stopped task still runs, to hand on what it has.
        for (IScanTask task : tasks) {
            task.scan(mCtrl);
        }
    }

    /**
     * Hands the last scan's results to the standard junk list, as its scan callbacks: the found
     * items, then the finish of each task. Runs on the main thread.
     */
    public void fillStandardData(JunkStandardDataManager std) {
        // Marks all five task kinds active, whatever the last scan asked for, to match the five
        // finish calls below.
        std.setTaskActive(JunkStandardDataManager.TASK_TYPE_SD_CACHE | JunkStandardDataManager.TASK_TYPE_RUBBISH
                | JunkStandardDataManager.TASK_TYPE_APK
                | JunkStandardDataManager.TASK_TYPE_THUMBNAIL | JunkStandardDataManager.TASK_TYPE_PROCESS);
        // Temp files and thumbnails both go in with rubbish code 1 and leftovers with 0; a list
        // that was never filled counts as empty.
        for (List<JunkItem> list : new List[] { mRubbishFileListForTempFiles, mUselessThumbnailList }) {
            for (JunkItem item : list == null ? new ArrayList<JunkItem>() : list) {
                std.onFoundItem(1, (RubbishFile) item);
            }
        }
        for (JunkItem item : mRubbishFileListForAppLeftovers == null ? new ArrayList<JunkItem>() : mRubbishFileListForAppLeftovers) {
            std.onFoundItem(0, (RubbishFile) item);
        }
        for (JunkItem item : mSDCacheList == null ? new ArrayList<JunkItem>() : mSDCacheList) {
            std.onFoundItem((CacheInfo) item);
        }
        for (JunkItem item : mApkList == null ? new ArrayList<JunkItem>() : mApkList) {
            std.onFoundItem((APKModel) item);
        }
        for (JunkItem item : mProcessInfoList == null ? new ArrayList<JunkItem>() : mProcessInfoList) {
            std.onFoundItem((ProcessModel) item);
        }
        // The finish calls come after all items, so the standard list holds every item before any
        // task ends.
        std.onFinishSdCacheScan();
        std.onFinishRubbishScan();
        std.onFinishAPKScan();
        std.onFinishThumbnailScan();
        std.onFinishProcessScan();
    }

    /** Stops the running scan; the results so far reach the callbacks' onScanStop. */
    public void stopScan() {
        mCtrl.stop();
        // No manager exists before the first scan, so in that case only the controller is stopped.
        if (mDataMgr != null) {
            mDataMgr.notifyStop(true);
        }
    }

    private IJunkRequest.IRequestCallback callbackFor(EM_JUNK_DATA_TYPE type) {
        switch (type) {
        case SYSCACHE:
            return new SysCacheScanCallback(this);
        case SYSFIXEDCACHE:
            return new SysFixedCacheScanCallback(this);
        case SDCACHE:
            return new SdCacheScanCallback(this);
        case APPLEFTOVER:
            return new AppLeftoverScanCallback(this);
        case TEMPFOLDER:
            return new TempFilesScanCallback(this);
        case USELESSTHUMBNAIL:
            return new UselessThumbnailScanCallback(this);
        case PROCESS:
            return new ProcessScanCallback(this);
        case APKFILE:
            // The APK result is kept only when the scan ends normally; a stopped APK scan leaves
            // mApkList as it was.
            return new ScanRequestCallback() {
                @Override
                public void onScanEnd(IJunkRequest request, IJunkResult result) {
                    mApkList = result.getDataList();
                }
            };
        // ADVERTISEMENT, BIGFILE and UNKNOWN fall here.
        default:
            return new ScanRequestCallback();
        }
    }

    /** The task that finds a type; 0 for the system caches and big files, which no task here scans. */
    private static int taskMaskOf(EM_JUNK_DATA_TYPE type) {
        switch (type) {
        case SDCACHE:
            return JunkDataManager.TASK_TYPE_SD_CACHE;
        case SYSCACHE:
        case SYSFIXEDCACHE:
        case BIGFILE:
        case UNKNOWN:
            return 0;
        case APKFILE:
            return JunkDataManager.TASK_TYPE_APK;
        case PROCESS:
            return JunkDataManager.TASK_TYPE_PROCESS;
        case USELESSTHUMBNAIL:
            return JunkDataManager.TASK_TYPE_THUMBNAIL;
        // APPLEFTOVER, ADVERTISEMENT and TEMPFOLDER all share the rubbish task.
        default:
            return JunkDataManager.TASK_TYPE_RUBBISH;
        }
    }

    /**
     * An immutable pairing of a type with the callback that the manager reports it to.
     */
    private static class Request implements IJunkRequest {
        private final EM_JUNK_DATA_TYPE mType;
        private final IRequestCallback mCallback;

        Request(EM_JUNK_DATA_TYPE type, IRequestCallback callback) {
            mType = type;
            mCallback = callback;
        }

        @Override
        public EM_JUNK_DATA_TYPE getRequestType() {
            return mType;
        }

        @Override
        public IRequestCallback getScanCallback() {
            return mCallback;
        }
    }
}
