/*
 * Gathers the items reported by the junk scan tasks into one working list per data type, passes
 * each accepted item's size to the scan callback of the request registered for that type, and on a
 * finish or stop call hands the collected items to that callback in a JunkResult. Requests must be
 * registered with addAvailableType before items arrive, since many lookups in mAvailableDataMap
 * are dereferenced without a null check. A bit mask tracks running tasks: setTaskActive sets bits,
 * and finishScanTask clears them and marks the scan finished once none remain or a stop was
 * requested. Finished result lists also go into a static per-type cache stamped with wall-clock
 * time, and a completed manager can be kept statically for reuse within a window of uptime. Static
 * helpers turn collected SD cache and rubbish items into queues of CleanPath entries for cleaning.
 */
package com.alterel.junk.engine;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.common.CleanedInfo;
import com.alterel.common.StorageInsufficientCheckHelp;
import com.alterel.dao.DaoFactory;
import com.alterel.func.process.MemoryLastCleanHelper;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.engine.IJunkRequest.IRequestCallback;
import com.alterel.model.APKModel;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.RubbishFileScanTask.UpdateChildrenData;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.CleanPath;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.PathEntry;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.AppContextHolder;
import com.keniu.security.root.RootCheckHelper;
import ks.cm.antivirus.main.AntivirusMainHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-instance state is the working lists, the request map and the task flags; the type cache map
 * and the recent-manager pointer are static, so they are shared by every instance.
 */
public class JunkDataManager
{
    /**
     * Root status and the phone's maximum storage size are read once here; maxStorage feeds the
     * size filter in onFoundItemIsInvalid for the life of this instance.
     */
    public JunkDataManager() 
    {
        mbCheckRoot = RootCheckHelper.getInstance().hasRoot();
        maxStorage = StorageInsufficientCheckHelp.getPhoneStorageMaxSize();
    }
    /** Cached Data List*/
    private static Map<EM_JUNK_DATA_TYPE, JunkCachedDataInfo> mCachedDataMap = new ConcurrentHashMap<EM_JUNK_DATA_TYPE, JunkCachedDataInfo>();
    
    /**
     * Puts the given list object, not a copy, into the static cache, and only when the type has no
     * entry yet, so an older entry stays until something removes it.
     */
    private void updateCachedResultData(EM_JUNK_DATA_TYPE type, ArrayList<JunkItem> list)
    {
        // A stop requested by the user skips caching, while a stop with bUser false still caches
        // the partial list.
        if (mStopFlag)
        {
            if (mStopByUser)
            {
                return;
            }
        }
        // Because the cache entry and the request hold the same list object, removeDataItem and
        // clearSysCacheList can tell by reference whether the cache still matches the request.
        JunkCachedDataInfo cachedDataInfo = mCachedDataMap.get(type);
        if (null == cachedDataInfo)
        {
            cachedDataInfo = new JunkCachedDataInfo(list);
            mCachedDataMap.put(type, cachedDataInfo);
        }
    }
    
    /**
     * System Cache Finished
     */
    public void onFinishSysCacheScan()
    {
        // The task bit is cleared before the results are built, so isFinishedSysCacheScan already
        // reports true when the callback runs.
        finishScanTask(TASK_TYPE_SYS_CACHE);
        
        // No null check here, so a SYSCACHE request must have been registered before this task
        // finishes.
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.SYSCACHE);
        // The first finish moves the collected items into the request's list and caches that list;
        // a later call with a filled request list leaves it unchanged.
        if (requestData.mScanResultList.isEmpty())
        {
            requestData.mScanResultList.ensureCapacity(mSystemCacheList.size());
            requestData.mScanResultList.addAll(mSystemCacheList);
            updateCachedResultData(EM_JUNK_DATA_TYPE.SYSCACHE, requestData.mScanResultList);
        }
        // Restores the working list from the request list when it is empty. Example: the first
        // finish copies 3 items and resets the working list; a second finish finds the request
        // list with 3 items and the working list empty, refills it and reports the same 3 items
        // again.
        if (mSystemCacheList.isEmpty() && !requestData.mScanResultList.isEmpty())
        {
            //Saved
            mSystemCacheList.ensureCapacity(requestData.mScanResultList.size());
            mSystemCacheList.addAll(requestData.mScanResultList);
        }
        JunkResult junkResult = new JunkResult();
        // The result takes the working list itself, and the fresh list assigned next keeps items
        // found later out of the list already handed to the callback.
        junkResult.setDataList(mSystemCacheList);
        mSystemCacheList = new ArrayList<JunkItem>();
        junkResult.setDataType(EM_JUNK_DATA_TYPE.SYSCACHE);
        
        // The callback gets both the original request and the result, so one callback can serve
        // several requests.
        IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
        if (null != callback)
        {
            callback.onScanEnd(requestData.mJunkRequest, junkResult);
        }
    }
    
    /**
     * Reports a partial result without clearing the task bit or resetting the working list, so a
     * later finish call still sees the collected items.
     */
    public void onStopSysCacheScan()
    {
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.SYSCACHE);
        // Unlike the finish path this tolerates a type that was never registered.
        if (null != requestData)
        {
            ArrayList<JunkItem> tmpSysCacheList = new ArrayList<JunkItem>();
            // The request list wins when it already holds items; otherwise the working list is
            // used, and the copy protects both from changes made by the callback.
            if (!requestData.mScanResultList.isEmpty())
            {
                tmpSysCacheList.ensureCapacity(requestData.mScanResultList.size());
                tmpSysCacheList.addAll(requestData.mScanResultList);
            }
            else if (!mSystemCacheList.isEmpty())
            {
                tmpSysCacheList.ensureCapacity(mSystemCacheList.size());
                tmpSysCacheList.addAll(mSystemCacheList);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpSysCacheList);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.SYSCACHE);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            // An empty partial result is not reported, so a stop with nothing found produces no
            // callback.
            if (null != callback && !tmpSysCacheList.isEmpty())
            {
                callback.onScanStop(junkResult);
            }
        }
    }
    
    public void onFinishSysFixedCacheScan()
    {
        // Same flow as the system cache finish, for the fixed system cache list and its own task
        // bit.
        finishScanTask(TASK_TYPE_SYS_FIXED_CACHE);

        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
        // The first finish fills the request list and caches it; later finishes leave it as it is.
        if (requestData.mScanResultList.isEmpty())
        {
            requestData.mScanResultList.ensureCapacity(mSysFixedFileList.size());
            requestData.mScanResultList.addAll(mSysFixedFileList);
            updateCachedResultData(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE, requestData.mScanResultList);
        }
        // Refills the working list from the request list when a previous finish already reset it,
        // so the result is not empty.
        if (mSysFixedFileList.isEmpty() && !requestData.mScanResultList.isEmpty())
        {
            //Saved
            mSysFixedFileList.ensureCapacity(requestData.mScanResultList.size());
            mSysFixedFileList.addAll(requestData.mScanResultList);
        }
        JunkResult junkResult = new JunkResult();
        junkResult.setDataList(mSysFixedFileList);
        // Gives the delivered list to the result and starts a new working list for later items.
        mSysFixedFileList = new ArrayList<JunkItem>();
        junkResult.setDataType(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
        
        IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
        if (null != callback)
        {
            callback.onScanEnd(requestData.mJunkRequest, junkResult);
        }
    }
    
    public void onStopSysFixedCacheScan()
    {
        // Partial report for the fixed system cache; the task bit and working list stay as they
        // are.
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
        if (null != requestData)
        {
            ArrayList<JunkItem> tmpSysFixedFileList = new ArrayList<JunkItem>();
            if (!requestData.mScanResultList.isEmpty())
            {
                tmpSysFixedFileList.ensureCapacity(requestData.mScanResultList.size());
                tmpSysFixedFileList.addAll(requestData.mScanResultList);
            }
            else if (!mSysFixedFileList.isEmpty())
            {
                tmpSysFixedFileList.ensureCapacity(mSysFixedFileList.size());
                tmpSysFixedFileList.addAll(mSysFixedFileList);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpSysFixedFileList);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            // Skips the callback when neither list holds anything.
            if (null != callback && !tmpSysFixedFileList.isEmpty())
            {
                callback.onScanStop(junkResult);
            }
        }
    }
    
    /**
     * SD Card Cache Finished
     */
    public void onFinishSdCacheScan()
    {
        // Clears the SD cache bit first, which also affects isFinishedPathScan and onScanTimeout.
        finishScanTask(TASK_TYPE_SD_CACHE);
        
        // Dereferenced without a check, so the SDCACHE request must be registered.
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.SDCACHE);
        if (requestData.mScanResultList.isEmpty())
        {
            requestData.mScanResultList.ensureCapacity(mSdCardCacheList.size());
            requestData.mScanResultList.addAll(mSdCardCacheList);
            updateCachedResultData(EM_JUNK_DATA_TYPE.SDCACHE, requestData.mScanResultList);
        }
        // Refills the working list from the request list when an earlier finish left it empty.
        if (mSdCardCacheList.isEmpty() && !requestData.mScanResultList.isEmpty())
        {
            //Saved
            mSdCardCacheList.ensureCapacity(requestData.mScanResultList.size());
            mSdCardCacheList.addAll(requestData.mScanResultList);
        }
        JunkResult junkResult = new JunkResult();
        junkResult.setDataList(mSdCardCacheList);
        // The result owns the old list; items grouped by addInfo2Cache in mAllCacheInfoMap are not
        // touched here.
        mSdCardCacheList = new ArrayList<JunkItem>();
        junkResult.setDataType(EM_JUNK_DATA_TYPE.SDCACHE);
        
        IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
        if (null != callback)
        {
            callback.onScanEnd(requestData.mJunkRequest, junkResult);
        }
    }
    
    public void onStopSdCacheScan()
    {
        // Partial SD cache report; prefers the request list and copies whichever list is used.
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.SDCACHE);
        if (null != requestData)
        {
            ArrayList<JunkItem> tmpSdCacheList = new ArrayList<JunkItem>();
            if (!requestData.mScanResultList.isEmpty())
            {
                tmpSdCacheList.ensureCapacity(requestData.mScanResultList.size());
                tmpSdCacheList.addAll(requestData.mScanResultList);
            }
            else if (!mSdCardCacheList.isEmpty())
            {
                tmpSdCacheList.ensureCapacity(mSdCardCacheList.size());
                tmpSdCacheList.addAll(mSdCardCacheList);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpSdCacheList);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.SDCACHE);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            if (null != callback && !tmpSdCacheList.isEmpty())
            {
                callback.onScanStop(junkResult);
            }
        }
    }

    /**
     * APK Finished
     */
    public void onFinishAPKScan()
    {
        // Clearing the APK bit here is what lets onFinishRubbishScan complete the temp-folder
        // result when the rubbish task ends later.
        finishScanTask(TASK_TYPE_APK);

        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.APKFILE);
        // The APK result is built only when an APKFILE request is registered, but the task bit is
        // cleared regardless.
        if (null != requestData)
        {
            if (requestData.mScanResultList.isEmpty())
            {
                requestData.mScanResultList.ensureCapacity(mApkCleanItemInfos.size());
                requestData.mScanResultList.addAll(mApkCleanItemInfos);
                updateCachedResultData(EM_JUNK_DATA_TYPE.APKFILE, requestData.mScanResultList);
            }
            if (mApkCleanItemInfos.isEmpty() && !requestData.mScanResultList.isEmpty())
            {
                //Saved
                mApkCleanItemInfos.ensureCapacity(requestData.mScanResultList.size());
                mApkCleanItemInfos.addAll(requestData.mScanResultList);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(mApkCleanItemInfos);
            mApkCleanItemInfos = new ArrayList<JunkItem>();
            junkResult.setDataType(EM_JUNK_DATA_TYPE.APKFILE);
            
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            if (null != callback)
            {
                callback.onScanEnd(requestData.mJunkRequest, junkResult);
            }
        }
        // Temp-folder items come from the rubbish task, yet their result is held until both the
        // APK and the rubbish bits are clear; whichever of the two finishes last delivers it.
        JunkRequestData tmpRequestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        if (null != tmpRequestData)
        {
            // Example: with the mask at APK plus rubbish, the APK finish leaves only the rubbish
            // bit, so the temp-folder result is left to onFinishRubbishScan.
            if ((mActiveTaskMask & TASK_TYPE_RUBBISH) == 0)
            {
                doFinishTempFolder(tmpRequestData);
            }
            else
            {
                //Rubbish Task is exist,it will process it.
            }
        }
    }

    public void onStopAPKScan()
    {
        // Partial APK report; it reads the request list first and falls back to the working list.
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.APKFILE);
        if (null != requestData)
        {
            ArrayList<JunkItem> tmpApkCleanItemInfos = new ArrayList<JunkItem>();
            if (!requestData.mScanResultList.isEmpty())
            {
                tmpApkCleanItemInfos.ensureCapacity(requestData.mScanResultList.size());
                tmpApkCleanItemInfos.addAll(requestData.mScanResultList);
            }
            else if (!mApkCleanItemInfos.isEmpty())
            {
                tmpApkCleanItemInfos.ensureCapacity(mApkCleanItemInfos.size());
                tmpApkCleanItemInfos.addAll(mApkCleanItemInfos);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpApkCleanItemInfos);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.APKFILE);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            // The callback is reached only when a callback exists and the copied list is not
            // empty.
            if (null != callback)
            {
                if (!tmpApkCleanItemInfos.isEmpty())
                {
                    callback.onScanStop(junkResult);
                }
            }
        }
        JunkRequestData requestData2 = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        if (null != requestData2)
        {
            // If the rubbish bit is already clear, the temp-folder result is finished here;
            // otherwise it is only reported as stopped.
            if ((mActiveTaskMask & TASK_TYPE_RUBBISH) == 0)
            {
                doFinishTempFolder(requestData2);
            }
            else
            {
                doStopTempFolder(requestData2);
            }
        }
    }

    /**
     * Rubbish Finished
     */
    public void onFinishRubbishScan()
    {
        // Clears the rubbish bit, which covers leftovers, advertisement folders and temp folders
        // together.
        finishScanTask(TASK_TYPE_RUBBISH);
        
        // Leftover results follow the same first-finish fill and cache pattern as the other types.
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.APPLEFTOVER);
        if (null != requestData)
        {
            if (requestData.mScanResultList.isEmpty())
            {
                requestData.mScanResultList.ensureCapacity(mRubbishFileListForAppLeftovers.size());
                requestData.mScanResultList.addAll(mRubbishFileListForAppLeftovers);
                updateCachedResultData(EM_JUNK_DATA_TYPE.APPLEFTOVER, requestData.mScanResultList);
            }
            if (mRubbishFileListForAppLeftovers.isEmpty() && !requestData.mScanResultList.isEmpty())
            {
                //Saved
                mRubbishFileListForAppLeftovers.ensureCapacity(requestData.mScanResultList.size());
                mRubbishFileListForAppLeftovers.addAll(requestData.mScanResultList);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(mRubbishFileListForAppLeftovers);
            mRubbishFileListForAppLeftovers = new ArrayList<JunkItem>();
            junkResult.setDataType(EM_JUNK_DATA_TYPE.APPLEFTOVER);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            if (null != callback)
            {
                callback.onScanEnd(requestData.mJunkRequest, junkResult);
            }
        }
        // The temp-folder result is finished here only if the APK bit is already clear; otherwise
        // onFinishAPKScan delivers it.
        JunkRequestData tempFilesRequestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        if (null != tempFilesRequestData)
        {
            // Example: the APK task finished earlier, so its bit is zero and this call hands over
            // the temp-folder items.
            if ((mActiveTaskMask & TASK_TYPE_APK) == 0)
            {
                doFinishTempFolder(tempFilesRequestData);
            }
        }
        // Advertisement folder results come from the same rubbish task, so they are handed over in
        // the same call.
        JunkRequestData advFolderRequestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
        if (null != advFolderRequestData)
        {
            // Fills and caches the request list only when it is still empty.
            if (advFolderRequestData.mScanResultList.isEmpty())
            {
                advFolderRequestData.mScanResultList.ensureCapacity(mRubbishFileListForAdvFolders.size());
                advFolderRequestData.mScanResultList.addAll(mRubbishFileListForAdvFolders);
                updateCachedResultData(EM_JUNK_DATA_TYPE.ADVERTISEMENT, advFolderRequestData.mScanResultList);
            }
            if (mRubbishFileListForAdvFolders.isEmpty() && !advFolderRequestData.mScanResultList.isEmpty())
            {
                mRubbishFileListForAdvFolders.ensureCapacity(advFolderRequestData.mScanResultList.size());
                mRubbishFileListForAdvFolders.addAll(advFolderRequestData.mScanResultList);;
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(mRubbishFileListForAdvFolders);
            // A new working list keeps later advertisement items out of the list already
            // delivered.
            mRubbishFileListForAdvFolders = new ArrayList<JunkItem>();
            junkResult.setDataType(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
            
            IRequestCallback callback = advFolderRequestData.mJunkRequest.getScanCallback();
            if (null != callback)
            {
                callback.onScanEnd(advFolderRequestData.mJunkRequest, junkResult);
            }
        }
    }

    /**
     * Stops the three rubbish-derived results; the rubbish bit itself stays set.
     */
    public void onStopRubbishScan()
    {
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.APPLEFTOVER);
        if (null != requestData)
        {
            ArrayList<JunkItem> tmpRubbishFileListForAppLeftovers = new ArrayList<JunkItem>();
            if (!requestData.mScanResultList.isEmpty())
            {
                tmpRubbishFileListForAppLeftovers.ensureCapacity(requestData.mScanResultList.size());
                tmpRubbishFileListForAppLeftovers.addAll(requestData.mScanResultList);
            }
            else if (!mRubbishFileListForAppLeftovers.isEmpty())
            {
                tmpRubbishFileListForAppLeftovers.ensureCapacity(mRubbishFileListForAppLeftovers.size());
                tmpRubbishFileListForAppLeftovers.addAll(mRubbishFileListForAppLeftovers);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpRubbishFileListForAppLeftovers);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.APPLEFTOVER);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            if (null != callback && !tmpRubbishFileListForAppLeftovers.isEmpty())
            {
                callback.onScanStop(junkResult);
            }
        }
        // With the APK task already done the temp folders are finished; with it still running they
        // are only reported as stopped.
        JunkRequestData requestData2 = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        if (null != requestData2)
        {
            if ((mActiveTaskMask & TASK_TYPE_APK) == 0)
            {
                doFinishTempFolder(requestData2);
            }
            else
            {
                doStopTempFolder(requestData2);
            }
        }
        // Partial advertisement report, skipped when both lists are empty.
        JunkRequestData advFolderRequestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
        if (null != advFolderRequestData)
        {
            ArrayList<JunkItem> tmpRubbishFileListForAdvFolders = new ArrayList<JunkItem>();
            if (!advFolderRequestData.mScanResultList.isEmpty())
            {
                tmpRubbishFileListForAdvFolders.ensureCapacity(advFolderRequestData.mScanResultList.size());
                tmpRubbishFileListForAdvFolders.addAll(advFolderRequestData.mScanResultList);
            }
            else if (!mRubbishFileListForAdvFolders.isEmpty())
            {
                tmpRubbishFileListForAdvFolders.ensureCapacity(mRubbishFileListForAdvFolders.size());
                tmpRubbishFileListForAdvFolders.addAll(mRubbishFileListForAdvFolders);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpRubbishFileListForAdvFolders);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.ADVERTISEMENT);
            IRequestCallback callback = advFolderRequestData.mJunkRequest.getScanCallback();
            if (null != callback && !tmpRubbishFileListForAdvFolders.isEmpty())
            {
                callback.onScanStop(junkResult);
            }
        }
    }
    
    /**
     * Do Finish temp files
     */
    private void doFinishTempFolder(JunkRequestData tmpRequestData)
    {
        // The assert runs only when assertions are enabled; both callers check for null first.
        assert(null != tmpRequestData);
        // The first delivery fills and caches the temp-folder request list; repeated calls reuse
        // it.
        if (tmpRequestData.mScanResultList.isEmpty())
        {
            tmpRequestData.mScanResultList.ensureCapacity(mRubbishFileListForTempFiles.size());
            tmpRequestData.mScanResultList.addAll(mRubbishFileListForTempFiles);
            updateCachedResultData(EM_JUNK_DATA_TYPE.TEMPFOLDER, tmpRequestData.mScanResultList);
        }
        if (mRubbishFileListForTempFiles.isEmpty() && !tmpRequestData.mScanResultList.isEmpty())
        {
            //Saved
            mRubbishFileListForTempFiles.ensureCapacity(tmpRequestData.mScanResultList.size());
            mRubbishFileListForTempFiles.addAll(tmpRequestData.mScanResultList);
        }
        JunkResult junkResult = new JunkResult();
        // Hands the working list to the result and replaces it, so a second delivery refills from
        // the request list.
        junkResult.setDataList(mRubbishFileListForTempFiles);
        mRubbishFileListForTempFiles = new ArrayList<JunkItem>();
        junkResult.setDataType(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        
        IRequestCallback callback = tmpRequestData.mJunkRequest.getScanCallback();
        if (null != callback)
        {
            callback.onScanEnd(tmpRequestData.mJunkRequest, junkResult);
        }
    }
    
    /**
     * Reports temp-folder items found so far without resetting anything.
     */
    private void doStopTempFolder(JunkRequestData tmpRequestData)
    {
        assert(null != tmpRequestData);
        // The copy is taken from the request list if it has items, else from the working list.
        ArrayList<JunkItem> tmpRubbishFileListForTempFiles = new ArrayList<JunkItem>();
        if (!tmpRequestData.mScanResultList.isEmpty())
        {
            tmpRubbishFileListForTempFiles.ensureCapacity(tmpRequestData.mScanResultList.size());
            tmpRubbishFileListForTempFiles.addAll(tmpRequestData.mScanResultList);
        }
        else if (!mRubbishFileListForTempFiles.isEmpty())
        {
            tmpRubbishFileListForTempFiles.ensureCapacity(mRubbishFileListForTempFiles.size());
            tmpRubbishFileListForTempFiles.addAll(mRubbishFileListForTempFiles);
        }
        JunkResult junkResult = new JunkResult();
        junkResult.setDataList(tmpRubbishFileListForTempFiles);
        junkResult.setDataType(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        IRequestCallback callback = tmpRequestData.mJunkRequest.getScanCallback();
        // No callback for an empty partial result.
        if (null != callback && !tmpRubbishFileListForTempFiles.isEmpty())
        {
            callback.onScanStop(junkResult);
        }
    }
    
    /**
     * Process Finished
     */
    public void onFinishProcessScan()
    {
        // Process finish reads the PROCESS entry without a null check, so that request must be
        // registered.
        finishScanTask(TASK_TYPE_PROCESS);
        
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.PROCESS);
        // Appends the current process items to the request list on each call; mProcessItemInfos is
        // not reset, so saveAllProcess can still read it afterwards.
        requestData.mScanResultList.addAll(mProcessItemInfos);
        JunkResult junkResult = new JunkResult();
        // The callback receives a copy, so changes it makes do not reach mProcessItemInfos.
        junkResult.setDataList(new ArrayList<JunkItem>(mProcessItemInfos));
        junkResult.setDataType(EM_JUNK_DATA_TYPE.PROCESS);
        IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
        if (null != callback)
        {
            callback.onScanEnd(requestData.mJunkRequest, junkResult);
        }
    }

    /**
     * Partial process report; only the working list is used as the source here.
     */
    public void onStopProcessScan()
    {
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.PROCESS);
        if (null != requestData)
        {
            ArrayList<JunkItem> tmpProcessItemInfos = new ArrayList<JunkItem>();
            // An empty working list gives an empty copy and then no callback.
            if (!mProcessItemInfos.isEmpty())
            {
                tmpProcessItemInfos.ensureCapacity(mProcessItemInfos.size());
                tmpProcessItemInfos.addAll(mProcessItemInfos);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpProcessItemInfos);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.PROCESS);
            IRequestCallback callback =  requestData.mJunkRequest.getScanCallback();
            if (null != callback && !tmpProcessItemInfos.isEmpty())
            {
                callback.onScanStop(junkResult);
            }
        }
    }
    
    /**
     * Useless Thumbnail finished
     */
    public void onFinishThumbnailScan()
    {
        // The thumbnail bit is cleared even when no USELESSTHUMBNAIL request exists.
        finishScanTask(TASK_TYPE_THUMBNAIL);
        
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
        // Thumbnail results use the same fill, cache and reset steps as the other file types.
        if (null != requestData)
        {
            if (requestData.mScanResultList.isEmpty())
            {
                requestData.mScanResultList.ensureCapacity(mUselessThumbnailList.size());
                requestData.mScanResultList.addAll(mUselessThumbnailList);
                updateCachedResultData(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, requestData.mScanResultList);
            }
            if (mUselessThumbnailList.isEmpty() && !requestData.mScanResultList.isEmpty())
            {
                //Saved
                mUselessThumbnailList.ensureCapacity(requestData.mScanResultList.size());
                mUselessThumbnailList.addAll(requestData.mScanResultList);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(mUselessThumbnailList);
            mUselessThumbnailList = new ArrayList<JunkItem>();
            junkResult.setDataType(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            if (null != callback)
            {
                callback.onScanEnd(requestData.mJunkRequest, junkResult);
            }
        }
    }
    
    /**
     * Partial thumbnail report, using the request list first and the working list second.
     */
    public void onStopThumbnailScan()
    {
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
        if (null != requestData)
        {
            ArrayList<JunkItem> tmpUselessThumbnailList = new ArrayList<JunkItem>();
            if (!requestData.mScanResultList.isEmpty())
            {
                tmpUselessThumbnailList.ensureCapacity(requestData.mScanResultList.size());
                tmpUselessThumbnailList.addAll(requestData.mScanResultList);
            }
            else if (!mUselessThumbnailList.isEmpty())
            {
                tmpUselessThumbnailList.ensureCapacity(mUselessThumbnailList.size());
                tmpUselessThumbnailList.addAll(mUselessThumbnailList);
            }
            JunkResult junkResult = new JunkResult();
            junkResult.setDataList(tmpUselessThumbnailList);
            junkResult.setDataType(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            // The callback is reached only with a non-empty copy.
            if (null != callback)
            {
                if (!tmpUselessThumbnailList.isEmpty())
                {
                    callback.onScanStop(junkResult);
                }
            }
        }
    }
    
    /**
     * Tmp files finished
     */
    public void onFinishTmpFilesScan()
    {
        // Only clears the task bit; no result list or callback is involved for this task.
        finishScanTask(TASK_TYPE_TMP_FILE);
    }
    
    /**
     * Log files finished
     */
    public void onFinishLogFilesScan()
    {
        // Only clears the task bit, which may complete the scan in finishScanTask.
        finishScanTask(TASK_TYPE_LOG_FILE);
    }
    
    /** return true if the item is not smaller than the phone storage */
    public boolean onFoundItemIsInvalid(long itemSize)
    {
        // A maxStorage of zero or less turns the filter off. Example: with maxStorage at 32 GB, an
        // item of 40 GB is rejected, while one of 1 GB passes.
        if (maxStorage > 0 && itemSize >= maxStorage)
        {
            return true;
        }
        return false;
    }

    /**
     * Unchecked processes go into a separate list with no size callback and are left out of the
     * process results; saveAllProcess records them as unchecked.
     */
    public void onFoundItemUnchecked(ProcessModel item)
    {
        if (null != item)
        {
            if (!onFoundItemIsInvalid(item.getSize()))
            {
                // Oversized items are dropped here in the same way as checked ones.
                mProcessItemsUnchecked.add(item);
            }
        }
    }
    
    public void onFoundItem(ProcessModel item)
    {
        /**
         * prevent null pointer
         */
        if (null != item)
        {
            if (!onFoundItemIsInvalid(item.getSize()))
            {
                mProcessItemInfos.add(item);
                
                // The PROCESS request must be registered, since the entry is dereferenced
                // directly.
                JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.PROCESS);
                IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
                if (null != callback)
                {
                    // The size filter uses getSize, but the callback is given getMemory, so the
                    // reported total is memory use.
                    callback.onFoundItemSize(item.getMemory());
                }
            }
        }
    }
    
    /**
     * Accepted APK items are counted at once through the APKFILE callback; that request must be
     * registered.
     */
    public void onFoundItem(APKModel item)
    {
        /**
         * prevent null pointer
         */
        if (null != item)
        {
            if (!onFoundItemIsInvalid(item.getSize()))
            {
                mApkCleanItemInfos.add(item);
                
                JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.APKFILE);
                IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
                if (null != callback)
                {
                    // The reported size is the one the filter just accepted.
                    callback.onFoundItemSize(item.getSize());
                }
            }
        }
    }
    
    /**
     * Routes a cache item by its info type and, for the two system types, keeps a summary entry up
     * to date in mAllCacheInfoMap.
     */
    public void onFoundItem(CacheInfo cacheInfo)
    {
        /**
         * prevent null pointer
         */
        if (null != cacheInfo)
        {
            if (!onFoundItemIsInvalid(cacheInfo.getSize()))
            {
                // Info type 1 is system cache, 2 is SD cache and 4 is fixed system cache; other
                // values are not stored, and the type stays UNKNOWN.
                int dataType = cacheInfo.getInfoType();
                EM_JUNK_DATA_TYPE type = EM_JUNK_DATA_TYPE.UNKNOWN;
                if(1 == dataType)
                {
                    type = EM_JUNK_DATA_TYPE.SYSCACHE;
                    mSystemCacheList.add(cacheInfo);
                    CacheInfo sysCacheBranch = null;
                    // The summary for system cache is the first element of its group; it is
                    // created on the first system cache item.
                    if (false == mAllCacheInfoMap.isEmpty() && null != mAllCacheInfoMap.get(mSystemCacheName))
                    {
                        sysCacheBranch = mAllCacheInfoMap.get(mSystemCacheName).get(0);
                    }
                    else
                    {
                        sysCacheBranch = new CacheInfo(EM_JUNK_DATA_TYPE.SYSCACHE);
                        ArrayList<CacheInfo> sysCacheList = new ArrayList<CacheInfo>(); 
                        // The system cache group goes to the front of mAllCacheInfoList, ahead of
                        // any SD cache groups.
                        mAllCacheInfoList.add(0, sysCacheList); 
                        sysCacheList.add(sysCacheBranch);
                        mAllCacheInfoMap.put(mSystemCacheName, sysCacheList);
                        sysCacheBranch.setLabel("");
                        // Info type 0 marks this entry as the summary; checkSysCache relies on it.
                        sysCacheBranch.setInfoType(0);
                        sysCacheBranch.setCheck(true);
                    }
                    // Example: children of 10 MB checked and 5 MB unchecked give a summary of 15
                    // MB, a child count of 2, and an unchecked summary.
                    sysCacheBranch.setSize(sysCacheBranch.getSize() + cacheInfo.getSize());
                    sysCacheBranch.setChildCount(mSystemCacheList.size());
                    // One unchecked child unchecks the summary; nothing here checks it again,
                    // which is left to checkSysCacheIfAllChecked.
                    if (false == cacheInfo.isCheck() && sysCacheBranch.isCheck())
                    {
                        sysCacheBranch.setCheck(false);
                    }
                }
                else if(2 == dataType)
                {
                    type = EM_JUNK_DATA_TYPE.SDCACHE;
                    // SD cache items are grouped by package name as well as added to the SD
                    // working list.
                    addInfo2Cache(cacheInfo);
                }
                else if(4 == dataType)
                {
                    // Fixed system cache gets its own summary entry, built the same way as the
                    // system cache one.
                    type = EM_JUNK_DATA_TYPE.SYSFIXEDCACHE;
                    mSysFixedFileList.add(cacheInfo);
                    CacheInfo fixedFileBranch = null;
                    if (false == mAllCacheInfoMap.isEmpty() && null != mAllCacheInfoMap.get(mSystemFixedCacheName))
                    {
                        fixedFileBranch = mAllCacheInfoMap.get(mSystemFixedCacheName).get(0);
                    }
                    else
                    {
                        fixedFileBranch = new CacheInfo(EM_JUNK_DATA_TYPE.SYSFIXEDCACHE);
                        ArrayList<CacheInfo> sysFixedCacheList = new ArrayList<CacheInfo>(); 
                        // Unlike the system cache group, this group is appended at the end of
                        // mAllCacheInfoList.
                        mAllCacheInfoList.add(sysFixedCacheList); 
                        sysFixedCacheList.add(fixedFileBranch);
                        mAllCacheInfoMap.put(mSystemFixedCacheName, sysFixedCacheList);
                        fixedFileBranch.setLabel("");
                        // Info type 3 marks the fixed summary, so checkSysCache, which looks for
                        // 0, does not act on it.
                        fixedFileBranch.setInfoType(3);
                        fixedFileBranch.setCheck(true);
                    }
                    fixedFileBranch.setSize(fixedFileBranch.getSize() + cacheInfo.getSize());
                    fixedFileBranch.setChildCount(mSysFixedFileList.size());
                    if (false == cacheInfo.isCheck() && fixedFileBranch.isCheck())
                    {
                        fixedFileBranch.setCheck(false);
                    }
                }
                
                // The lookup needs a request registered for the resolved type before the size is
                // reported.
                JunkRequestData requestData = mAvailableDataMap.get(type);
                IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
                if (null != callback)
                {
                    callback.onFoundItemSize(cacheInfo.getSize());
                }
            }
        }
    }
    /**
     * Persists a lock or unlock through the locked-item store and returns the store's result; null
     * and unsupported items give false.
     */
    public static boolean lockItem(Object item, boolean lock)
    {
        boolean lockSuccess = false;
        if (null != item)
        {
            Context ctx = AppContextHolder.getInstance().getAppContext();
            if (item instanceof CacheInfo)
            {
                CacheInfo cacheInfo = (CacheInfo)item;
                // SD cache items (info type 2) are keyed by cache id when it is non-zero,
                // otherwise by file path.
                if (2 == cacheInfo.getInfoType())
                {
                    if (0 != cacheInfo.getCacheId())
                    {
                        lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(cacheInfo.getCacheId(), lock);
                    }
                    else
                    {
                        lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(cacheInfo.getFilePath(), lock);
                    }
                }
                else
                {
                    // Every other cache info type is keyed by package name.
                    lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(cacheInfo.getPackageName(), lock);
                }
            }
            else if (item instanceof RubbishFile)
            {
                RubbishFile rubbishFile = (RubbishFile)item;
                // Rubbish types 0 and 2 are keyed by their key, 1 and 3 by path; any other type is
                // not locked and the result stays false.
                switch(rubbishFile.getType())
                {
                    case 0:
                    {
                        lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(rubbishFile.getKey(), lock);
                        break;
                    }
                    case 1:
                    {
                        lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(rubbishFile.getPath(), lock);
                        break;
                    }
                    case 2:
                    {
                        lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(rubbishFile.getKey(), lock);
                        break;
                    }
                    case 3:
                    {
                        lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(rubbishFile.getPath(), lock);
                        break;
                    }
                }
            }
            else if (item instanceof APKModel)
            {
                // APK items are keyed by file path.
                APKModel apkFile = (APKModel)item;
                lockSuccess = DaoFactory.getJunkLockedDao(ctx).lock(apkFile.getPath(), lock);
            }
        }
        return lockSuccess;
    }
    
    /**
     * Groups SD cache items by package name; the first item of a package creates its group and
     * appends it to mAllCacheInfoList.
     */
    private void addInfo2Cache(CacheInfo clearItem)
    {
        // A package name equal to a summary key would return a summary group, and the item would
        // join it.
        List<CacheInfo> subFileList = mAllCacheInfoMap.get(clearItem.getPackageName());
        if (null != subFileList)
        {
            // In both branches the item also goes into mSdCardCacheList, which feeds the SD cache
            // result.
            subFileList.add(clearItem);  
            mSdCardCacheList.add(clearItem);
        }
        else
        {
            ArrayList<CacheInfo> sdCacheList = new ArrayList<CacheInfo>(); 
            mAllCacheInfoList.add(sdCacheList);
            sdCacheList.add(clearItem);
            mAllCacheInfoMap.put(clearItem.getPackageName(), sdCacheList);
            mSdCardCacheList.add(clearItem);
        }
    }
    
    /**
     * Stores a rubbish item in the working list for its task type and reports its size to that
     * type's callback if one is registered.
     */
    public void onFoundItem(int scanTaskType, RubbishFile rubbishFile)
    {
        if (null != rubbishFile)
        {
            EM_JUNK_DATA_TYPE type = EM_JUNK_DATA_TYPE.UNKNOWN;
            // Oversized items are neither stored nor reported.
            if (!onFoundItemIsInvalid(rubbishFile.getSize()))
            {
                // Task 0 gives leftovers, 1 gives thumbnails or temp folders, 2 gives
                // advertisement folders, and 3 gives big files.
                switch (scanTaskType)
                {
                    case 0:
                    {
                        type = EM_JUNK_DATA_TYPE.APPLEFTOVER;
                        mRubbishFileListForAppLeftovers.add(rubbishFile);
                        break;
                    }
                    case 1:
                    {
                        // Within task 1, a path equal to the thumbnail marker selects the
                        // thumbnail list; any other path, including null, selects temp folders.
                        if (null != rubbishFile.getPath() && rubbishFile.getPath().equals(ThumbnailScanTask.THUMBNAIL_MARKER))
                        {
                            type = EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL;
                            mUselessThumbnailList.add(rubbishFile);
                        }
                        else
                        {
                            type = EM_JUNK_DATA_TYPE.TEMPFOLDER;
                            mRubbishFileListForTempFiles.add(rubbishFile);
                        }
                        break;
                    }
                    case 2:
                    {
                        type = EM_JUNK_DATA_TYPE.ADVERTISEMENT;
                        mRubbishFileListForAdvFolders.add(rubbishFile);
                        break;
                    }
                    case 3:
                    {
                        // Big files are only counted through the callback; no working list holds
                        // them here.
                        type = EM_JUNK_DATA_TYPE.BIGFILE;
                        break;
                    }
                }
                JunkRequestData requestData = mAvailableDataMap.get(type);
                // Null checks here mean an unregistered type, including UNKNOWN from an unmatched
                // task, skips the callback.
                if (null != requestData)
                {
                    if (null != requestData.mJunkRequest)
                    {
                        IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
                        if (null != callback)
                        {
                            callback.onFoundItemSize(rubbishFile.getSize());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Replaces an earlier rubbish item with its updated version in the matching working list.
     */
    public void onUpdateItem(int scanTaskType, UpdateChildrenData udp)
    {
        // The same instance in both fields means there is nothing to swap.
        if (udp != null && udp.oldObj != udp.newObj)
        {
            // An updated item that is too large is ignored, and the old one stays in the list.
            if(onFoundItemIsInvalid(udp.newObj.getSize()))
            {
                return;
            }
            
            EM_JUNK_DATA_TYPE type = EM_JUNK_DATA_TYPE.UNKNOWN;
            switch (scanTaskType)
            {
                case 0:
                {
                    type = EM_JUNK_DATA_TYPE.APPLEFTOVER;
                    if(replaceItem(mRubbishFileListForAppLeftovers, udp.oldObj, udp.newObj))
                    {
                        return;
                    }
                    break;
                }
                case 1:
                {
                    // The thumbnail or temp-folder choice depends on the new item's path.
                    if (null != udp.newObj.getPath() && udp.newObj.getPath().equals(ThumbnailScanTask.THUMBNAIL_MARKER))
                    {
                        type = EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL;
                        if(replaceItem(mUselessThumbnailList, udp.oldObj, udp.newObj))
                        {
                            return;
                        }
                    }
                    else
                    {
                        type = EM_JUNK_DATA_TYPE.TEMPFOLDER;
                        if(replaceItem(mRubbishFileListForTempFiles, udp.oldObj, udp.newObj))
                        {
                            return;
                        }
                    }
                    
                    break;
                }
                case 2:
                {
                    type = EM_JUNK_DATA_TYPE.ADVERTISEMENT;
                    if(replaceItem(mRubbishFileListForAdvFolders, udp.oldObj, udp.newObj))
                    {
                        return;
                    }
                    break;
                }
                case 3:
                {
                    type = EM_JUNK_DATA_TYPE.BIGFILE;
                    // Big-file updates are dropped, since no list stores big files.
                    return;
                }
            }
            IRequestCallback callback = mAvailableDataMap.get(type).mJunkRequest.getScanCallback();
            if (null != callback)
            {
                callback.onFoundItemSize(udp.newObj.getSize() - udp.oldObj.getSize());
            }
        }
    }
    
    /**
     * Sends partial results for system cache, SD cache and the rubbish types that are still
     * running; task bits and flags stay unchanged.
     */
    public void onScanTimeout()
    {
        // Each stop report is sent only when that task's bit is still set.
        if (!isFinishedSysCacheScan())
        {
            onStopSysCacheScan();
        }
        if (!isFinishedSdCacheScan())
        {
            onStopSdCacheScan();
        }
        if (!isFinishedRubbishScan())
        {
            onStopRubbishScan();
        }
    }
    
    /**
     * Bits are OR-ed in, so calls add up. Example: setTaskActive(TASK_TYPE_SYS_CACHE |
     * TASK_TYPE_APK) gives a mask of 9.
     */
    public void setTaskActive(int taskMask)
    {
        mActiveTaskMask |= taskMask;
    }
    
    /**
     * True only when both the SD cache and the rubbish bits are clear.
     */
    public boolean isFinishedPathScan()
    {
        return (mActiveTaskMask & TASK_TYPE_SD_CACHE) == 0 && (mActiveTaskMask & TASK_TYPE_RUBBISH) == 0;
    }
    
    public boolean isFinishedSysCacheScan()
    {
        return (mActiveTaskMask & TASK_TYPE_SYS_CACHE) == 0;
    }
    
    public boolean isFinishedSdCacheScan()
    {
        return (mActiveTaskMask & TASK_TYPE_SD_CACHE) == 0;
    }
    
    public boolean isFinishedRubbishScan()
    {
        return (mActiveTaskMask & TASK_TYPE_RUBBISH) == 0;
    }
    
    public boolean isFinishedApkScan()
    {
        return (mActiveTaskMask & TASK_TYPE_APK) == 0;
    }
    
    public boolean isFinishedProcessScan()
    {
        return (mActiveTaskMask & TASK_TYPE_PROCESS) == 0;
    }
    
    public boolean isFinishedThumbnailScan()
    {
        return (mActiveTaskMask & TASK_TYPE_THUMBNAIL) == 0;
    }
    
    public boolean isFinishedSysFixedScan()
    {
        return (mActiveTaskMask & TASK_TYPE_SYS_FIXED_CACHE) == 0;
    }
    
    /**
     * A requested stop counts as finished even while task bits remain set.
     */
    public boolean isFinished()
    {
        return 0 == mActiveTaskMask || mStopFlag;
    }
    
    /** Check state of the system cache summary branch */
    public void checkSysCache(boolean check)
    {
        // Acts only when the system cache group exists and its first entry is the type 0 summary.
        List<CacheInfo> sysCacheList = mAllCacheInfoMap.get(mSystemCacheName);
        if (null != sysCacheList)
        {
            CacheInfo sysCacheBranch = sysCacheList.get(0);
            if (null != sysCacheBranch && 0 == sysCacheBranch.getInfoType())
            {
                sysCacheBranch.setCheck(check);
            }
        }
    }
    
    /**
     * Sets the check state of each system cache item but leaves the summary as it is; the entries
     * are cast to CacheInfo, so the list must hold only cache items.
     */
    public void checkAllSysCacheItems(boolean check)
    {
        AntivirusMainHelper.checkMainThread();
        // Null entries are skipped.
        for (JunkItem junkItem : mSystemCacheList)
        {
            if (null != junkItem)
            {
                ((CacheInfo) junkItem).setCheck(check);
            }
        }
    }
    
    /** Checks the summary branch when every system cache item is checked */
    public void checkSysCacheIfAllChecked()
    {
        // Returns at the first unchecked item; an empty list passes the loop and checks the
        // summary.
        AntivirusMainHelper.checkMainThread();
        for (JunkItem junkItem : mSystemCacheList)
        {
            if (null != junkItem && !((CacheInfo) junkItem).isCheck())
            {
                return;
            }
        }
        // Reached only when no non-null item is unchecked.
        checkSysCache(true);
    }
    
    /**
     * Removes the item from the first group holding the same instance and from the SD working
     * list; summary sizes are not changed.
     */
    public void removeCacheItem(CacheInfo cacheInfo)
    {
        if (null != cacheInfo)
        {
            // The loop stops after the first group that held the item.
            Iterator<ArrayList<CacheInfo>> it = mAllCacheInfoList.iterator();
            while (it.hasNext())
            {
                if (removeCacheItem(cacheInfo, it.next()))
                {
                    break;
                }
            }
            // List.remove compares with equals, unlike the instance match used for the groups.
            mSdCardCacheList.remove(cacheInfo);
        }
    }
    
    /** Removes the first entry that is the same instance; true if one was removed */
    private <E extends JunkItem> boolean removeCacheItem(E item, ArrayList<E> dataList)
    {
        // Returns false for an empty list or when no entry is the same instance.
        boolean removed = false;
        if (!dataList.isEmpty())
        {
            Iterator<E> it = dataList.iterator();
            if (null != it)
            {
                while (it.hasNext())
                {
                    // Instance identity, not equals, selects the entry.
                    if (it.next() == item)
                    {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
        }
        return removed;
    }
    
    public void removeItem(int category, int position, boolean cleaned, Object item)
    {
        if (cleaned && null != item)
        {
            if (item instanceof JunkItem)
            {
                // The cleaned-size total grows only when the removal was a real clean of a junk
                // item.
                CleanedInfo.getInstance().addCleanedSize(((JunkItem) item).getSize());
                if (item instanceof CacheInfo)
                {
                    CacheInfo cacheInfo = (CacheInfo) item;
                    if (2 == cacheInfo.getInfoType() || 1 != cacheInfo.getInfoType())
                    {
                    }
                }
                else if (item instanceof RubbishFile)
                {
                    RubbishFile rubbishFile = (RubbishFile) item;
                    if (2 != rubbishFile.getType() && 0 == rubbishFile.getType())
                    {
                    }
                }
            }
            else if (item instanceof APKModel)
            {
                CleanedInfo.getInstance().addCleanedSize(((APKModel) item).getSize());
            }
        }
    }
    
    /**
     * Returns null when no PROCESS request is registered; otherwise a new list of the request's
     * items cast to ProcessModel.
     */
    public List<ProcessModel> getAllProcess()
    {
        JunkRequestData requestData = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.PROCESS);
        if (null == requestData || null == requestData.mScanResultList)
        {
            return null;
        }
        List<ProcessModel> processList = new ArrayList<ProcessModel>();
        // Each entry must be a ProcessModel, or the cast fails.
        for (JunkItem junkItem : requestData.mScanResultList)
        {
            processList.add((ProcessModel) junkItem);
        }
        return processList;
    }
    
    /************************* 任务相关 ***************************/

    /** 系统缓存 */
    public final static int TASK_TYPE_SYS_CACHE = 1;

    /** SD卡缓存 */
    public final static int TASK_TYPE_SD_CACHE = 1 << 1;

    /** 残留, 广告, 临时文件 */
    public final static int TASK_TYPE_RUBBISH = 1 << 2;

    /** 无用安装包 */
    public final static int TASK_TYPE_APK = 1 << 3;

    /** 后台运行的进程 */
    public final static int TASK_TYPE_PROCESS = 1 << 4;

    /** 无用缩略图 */
    public final static int TASK_TYPE_THUMBNAIL = 1 << 5;

    /** 临时文件 */
    public final static int TASK_TYPE_TMP_FILE = 1 << 6;
    
    /** Log */
    public final static int TASK_TYPE_LOG_FILE = 1 << 7;
    
    /** 固定系统缓存 */
    public final static int TASK_TYPE_SYS_FIXED_CACHE = 1 << 8;
    
    /************************* 任务相关 ***************************/
    
    /**
     * 各种类型的垃圾文件
     */
    ArrayList<JunkItem> mSystemCacheList = new ArrayList<JunkItem>();
    /**
     * Working lists filled by onFoundItem; the finish methods hand them to the result and replace
     * each one with a new list.
     */
    ArrayList<JunkItem> mSysFixedFileList = new ArrayList<JunkItem>();
    ArrayList<JunkItem> mSdCardCacheList = new ArrayList<JunkItem>();
    ArrayList<JunkItem> mRubbishFileListForTempFiles = new ArrayList<JunkItem>();
    ArrayList<JunkItem> mRubbishFileListForAppLeftovers = new ArrayList<JunkItem>();
    ArrayList<JunkItem> mRubbishFileListForAdvFolders = new ArrayList<JunkItem>();
    ArrayList<JunkItem> mApkCleanItemInfos = new ArrayList<JunkItem>();
    ArrayList<JunkItem> mUselessThumbnailList = new ArrayList<JunkItem>();
    // All cached items,the first branch is summary.
    private Map<String, List<CacheInfo>> mAllCacheInfoMap = new HashMap<String, List<CacheInfo>>();
    // All cached items,the first branch is summary.
    private List<ArrayList<CacheInfo>> mAllCacheInfoList = new ArrayList<ArrayList<CacheInfo>>();
    
    /**
     * Process working list, not reset on finish; clearProcessList empties it.
     */
    ArrayList<JunkItem> mProcessItemInfos = new ArrayList<JunkItem>();
    
    /**
     * Processes found unchecked; they are saved with an unchecked state.
     */
    private List<JunkItem> mProcessItemsUnchecked = new ArrayList<JunkItem>();
    
    // 高级扫描项目
    private int mAdvanceScanItem = 0;

    /**
     * Keys of the two summary groups in mAllCacheInfoMap. SD cache groups are keyed by
     * CacheInfo.getPackageName(), so an equal key would join a summary group.
     */
    private static final String mSystemCacheName = "system_cache_clean_master_type";
    private static final String mSystemFixedCacheName = "system_fixed_cache_clean_master_type";

    /**
     * One bit per TASK_TYPE constant; set by setTaskActive and cleared by finishScanTask, with
     * zero meaning no task is running.
     */
    private int mActiveTaskMask = 0;
    
    /**
     * Zero or less turns off the oversized-item filter.
     */
    private long maxStorage = 0;
    
    private boolean mbCheckRoot = false;
    
    /** Reset a new JunkDatamanager */
    public void reset()
    {
        // Resets the flags only; lists, the task mask and registered requests are kept.
        mbScanFinish = false;
        mStopFlag = false;
        mStopByUser = false;
        mCompletedScan = true;
    }
    
    /** Is finished Complete scan */
    public boolean isFinishScan()
    {
        return mbScanFinish;
    }
    
    /**
     * False only when finishScanTask saw a stop while tasks were still active.
     */
    public boolean isCompleteScan()
    {
        return mCompletedScan;
    }
    
    /** Notify and stop current scanning */
    public void notifyStop(boolean bUser)
    {
        // A stop after the scan has finished is ignored, so the complete state stays.
        if (!mbScanFinish)
        {
            mStopFlag = true;
            mStopByUser = bUser;
        }
    }
    
    private List<String> mApkPathList = new ArrayList<String>();
    /**
     * Returns the field itself, so callers share and can change it.
     */
    public List<String> getApkPathList()
    {
        return mApkPathList;
    }
    
    private void finishScanTask(int nTaskMask)
    {
        // Example: a mask of 9 (system cache and APK) becomes 8 after finishing system cache; the
        // scan is not finished unless a stop was requested.
        mActiveTaskMask &= ~nTaskMask;
        // A stop request ends the scan at the next finished task, even with other bits still set.
        if (0 == mActiveTaskMask || mStopFlag)
        {
            // Only a stop with tasks left marks the scan incomplete, which blocks saveDatas.
            if (0 != mActiveTaskMask && mStopFlag)
            {
                // Stopped before all tasks finished.
                mCompletedScan = false;
            }
            mbScanFinish = true;
        }
    }
    
    /**
     * Swaps the first entry that is the same instance as oldItem for newItem; with no match
     * newItem is appended, and true is returned either way.
     */
    private boolean replaceItem(List<JunkItem> dataList, JunkItem oldItem, JunkItem newItem)
    {
        int listSize = dataList.size();
        for (int i = 0; i < listSize; i ++)
        {
            // Instance identity, not equals, finds the old entry.
            if (dataList.get(i) == oldItem)
            {
                dataList.set(i, newItem);
                return true;
            }
        }
        // An unmatched update is kept by appending it.
        dataList.add(newItem);
        return true;
    }
    /************************* 基本信息 ***************************/
    
    /** 完成扫描标识量。 */
    private boolean mbScanFinish = false;
    
    /** 扫描完成标识量。 */
    private boolean mCompletedScan = true;
    
    /** 停止扫描标识量。 */
    private boolean mStopFlag = false;
    
    /**
     * Set by notifyStop; makes updateCachedResultData skip caching.
     */
    private boolean mStopByUser = false;

    /************************* 全局环境 ***************************/
    private Context mCtxContext = AppContextHolder.getInstance().getAppContext();

    /************************* Cache全局环境 ***************************/
    private static JunkDataManager smLastDataMgrStd = null;
    /**
     * Uptime in milliseconds of the last save; 0 means nothing is saved.
     */
    private static long smLastSaveTimeStd = 0;
    /**
     * Compared against the uptime difference in getRecentDataMgr.
     */
    private static long RECENT_DATA_VALID_TIME = 600000; // 10Mins for recently Data Mgr valid

    /**
     * 保存 数据 for reusing
     */
    public void saveDatas()
    {
        // Only a scan that was not stopped and completed every task can be saved.
        if(!mStopFlag && mCompletedScan)
        {
            // Saving the same manager again does not refresh the time. Example: saved at 1000 ms,
            // saved again at 5000 ms, it still expires at 601000 ms.
            if(0 == smLastSaveTimeStd || null == smLastDataMgrStd || this != smLastDataMgrStd)
            {
                smLastDataMgrStd = this;
                smLastSaveTimeStd = SystemClock.uptimeMillis();
            }
        }
    }
    
    /** Get the Valid JunkDatamanager Data which has been saved */
    public static JunkDataManager getRecentDataMgr()
    {
        // Reads the static pointer into a local before checking its age.
        JunkDataManager recentDM = smLastDataMgrStd;
        if(null != recentDM)
        {
            // Once the window has passed, the saved manager is dropped and null is returned.
            if(SystemClock.uptimeMillis() - smLastSaveTimeStd >= RECENT_DATA_VALID_TIME)
            {
                smLastSaveTimeStd = 0;
                smLastDataMgrStd = null;
                recentDM = null;
            }
        }
        return recentDM;
    }
    
    /** clear all cached data */
    public static void clearScanCache() {
        // Clears only the per-type result cache; the saved recent manager is left.
        mCachedDataMap.clear();
    }
    
    /**
     * Drops the saved manager so getRecentDataMgr returns null.
     */
    public static void setRecentDataMgrInvalid()
    {
        smLastSaveTimeStd = 0;
        smLastDataMgrStd = null;
    }
    
    /**
     * Empties both the found and the unchecked process lists, so a later saveAllProcess stores
     * nothing.
     */
    public void clearProcessList()
    {
        mProcessItemInfos.clear();
        mProcessItemsUnchecked.clear();
    }
    
    /**
     * Counts the registered request types.
     */
    public int getTypeCount()
    {
        return mAvailableDataMap.size();
    }
    
    public List<EM_JUNK_DATA_TYPE> getAvailableTypeList()
    {
        // A copy of the keys; the order of a concurrent map's keys is not defined.
        List<EM_JUNK_DATA_TYPE> typeList = new ArrayList<EM_JUNK_DATA_TYPE>(mAvailableDataMap.keySet());
        return typeList;
    }
    
    /**
     * Registers a request with an empty result list; a second request for the same type replaces
     * the first and its results.
     */
    public void addAvailableType(IJunkRequest request)
    {
        JunkRequestData requestData = new JunkRequestData();
        requestData.mJunkRequest = request;
        requestData.mScanResultList = new ArrayList<JunkItem>();
        // Keyed by the request's own type, which the found and finish methods look up.
        mAvailableDataMap.put(request.getRequestType(), requestData);
    }
    
    public boolean isAvailableType(EM_JUNK_DATA_TYPE type)
    {
        return mAvailableDataMap.containsKey(type);
    }
    
    /**
     * Passes the name of the item being scanned to that type's callback.
     */
    public void notifyCurrentScanItem(EM_JUNK_DATA_TYPE type, String strItem)
    {
        // UNKNOWN and empty names are not reported.
        if(EM_JUNK_DATA_TYPE.UNKNOWN == type)
        {
            return;
        }
        if(TextUtils.isEmpty(strItem))
        {
            return;
        }
        JunkRequestData requestData = mAvailableDataMap.get(type);
        if(null != requestData && null != requestData.mJunkRequest)
        {
            IRequestCallback callback = requestData.mJunkRequest.getScanCallback();
            if(null != callback)
            {
                callback.onScanningItem(strItem);
            }
        }
    }

    /**
     * Removes the item from its request list and keeps the static cache in step with that list.
     */
    public void removeDataItem(JunkItem dataItem)
    {
        if(null != dataItem)
        {
            EM_JUNK_DATA_TYPE dataType = dataItem.getJunkDataType();
            // The item's type must be registered, since the entry is dereferenced without a check.
            List<JunkItem> scanResultList = mAvailableDataMap.get(dataType).mScanResultList;
            if(null != scanResultList)
            {
                scanResultList.remove(dataItem);
                JunkCachedDataInfo cachedDataInfo = mCachedDataMap.get(dataType);
                if(null != cachedDataInfo)
                {
                    // A cache entry holding a different list is out of date after this removal, so
                    // it is dropped.
                    if(cachedDataInfo.mScanResultList != scanResultList)
                    {
                        mCachedDataMap.remove(dataType);
                    }
                    else
                    {
                        // When the cache holds the same list, the removal already shows there, and
                        // the time is refreshed, which restarts its validity.
                        cachedDataInfo.mRecordTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }
    
    /**
     * Empties the system cache request list and releases its capacity.
     */
    public void clearSysCacheList()
    {
        ArrayList<JunkItem> scanResultList = mAvailableDataMap.get(EM_JUNK_DATA_TYPE.SYSCACHE).mScanResultList;
        if(null != scanResultList)
        {
            scanResultList.clear();
            // trimToSize releases the spare capacity after the clear.
            scanResultList.trimToSize();
            JunkCachedDataInfo cachedDataInfo = mCachedDataMap.get(EM_JUNK_DATA_TYPE.SYSCACHE);
            if(null != cachedDataInfo)
            {
                // A shared list is now empty in the cache too and stays there; a different list is
                // dropped.
                if(cachedDataInfo.mScanResultList != scanResultList)
                {
                    mCachedDataMap.remove(EM_JUNK_DATA_TYPE.SYSCACHE);
                }
            }
        }
    }
    /**
     * Returns a task that replays cached results when the entry is younger than validTime; an
     * expired entry is removed.
     */
    public IScanTask getValidCachedDataScanTask(EM_JUNK_DATA_TYPE type, long validTime, IScanTask scanTask)
    {
        JunkCachedDataInfo cachedDataInfo = mCachedDataMap.get(type);
        if(null == cachedDataInfo)
        {
            return null;
        }
        else
        {
            long curTime = System.currentTimeMillis();
            long recordTime = cachedDataInfo.mRecordTime;
            long diff = curTime - recordTime;
            // Age must be 0 or more and less than validTime. Example: recorded at 1,000,000 ms,
            // read at 1,200,000 ms with validTime 300,000 gives age 200,000, so it is valid; a
            // negative age counts as expired.
            if(diff >=0 && diff < validTime && null!= cachedDataInfo.mScanResultList)
            {
                // Without a task to reuse, a new cached-data task is built around the cached list.
                if(null == scanTask)
                {
                    ArrayList<JunkItem> resultList = cachedDataInfo.mScanResultList;
                    return new CachedDataScanTask(this, type, resultList);
                }
                else if(scanTask instanceof CachedDataScanTask)
                {
                    ((CachedDataScanTask)scanTask).setData(type, cachedDataInfo.mScanResultList);
                    // An existing cached-data task is given the new data and returned.
                    return scanTask;
                }
                else
                {
                    // Any other kind of task gets null, and the cache entry is kept.
                    return null;
                }
            }
            else
            {
                // An expired or negative age removes the entry before returning null.
                mCachedDataMap.remove(type);
                return null;
            }
        }
        
    }
    
    /**
     * Records a check state for each process package, then stores the combined list when it is not
     * empty.
     */
    public void saveAllProcess() {
        List<ProcessModel> pList = new ArrayList<ProcessModel>();
        // Unchecked processes are written first with false.
        for (JunkItem junkItem : mProcessItemsUnchecked) {
            ProcessModel proc = (ProcessModel) junkItem;
            pList.add(proc);
            MemoryLastCleanHelper.getInst().setJunkProcessCheckState(proc.getPkgName(), false);
        }
        // Found processes come second with true, so a package in both lists ends up checked.
        for (JunkItem junkItem : mProcessItemInfos) {
            ProcessModel proc = (ProcessModel) junkItem;
            pList.add(proc);
            MemoryLastCleanHelper.getInst().setJunkProcessCheckState(proc.getPkgName(), true);
        }
        
        // Nothing is stored when both lists are empty.
        if (!pList.isEmpty()) {
            MemoryLastCleanHelper.getInst().storeNeedDisappearedPkgFromScanResult(pList);
        }
    }
    
    /**
     * Turns each SD cache item into one CleanPath added to pathQueue; entries must be CacheInfo.
     */
    public static void getSdCardCacheListPathQueue(Collection<JunkItem> sdCardCacheList, Queue<CleanPath> pathQueue) {
        Iterator<JunkItem> it = sdCardCacheList.iterator();
        if (null != it) {
            while (it.hasNext()) {
                CacheInfo tmp = (CacheInfo) (it.next());
                if (null != tmp) {
                    int cleanType = tmp.getCleanType();
                    List<String> pathList = tmp.getPathList();
                    // Falls back to the single file path when the path list is missing or empty;
                    // an item with neither is skipped.
                    if (pathList == null || pathList.isEmpty()) {
                        String path = tmp.getFilePath();
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        pathList = new ArrayList<String>();
                        pathList.add(path);
                    }
                    // The item's clean type travels with its paths.
                    CleanPath cp = new CleanPath(pathList, cleanType, tmp);
                    pathQueue.offer(cp);
                }
            }
        }
    }

    /**
     * Turns rubbish items into CleanPath entries; entries must be RubbishFile.
     */
    public static void getRubbishPath(Queue<CleanPath> path, Collection<JunkItem> tmpRubbish) {
        Iterator<JunkItem> it = tmpRubbish.iterator();
        if (null != it) {
            Context ctx = AppContextHolder.getInstance().getAppContext();
            // level is shared across entries, so a grouped CleanPath takes the clean type of the
            // last entry read.
            int level = 0;
            while (it.hasNext()) {
                JunkItem tmpItem = it.next();
                if (null != tmpItem) {
                    RubbishFile tmp = (RubbishFile) (tmpItem);
                    // An empty path list yields one CleanPath from the item's own path, skipped
                    // when that path is empty.
                    if (tmp.getPathList().isEmpty()) {
                        String p = tmp.getPath();
                        level = tmp.getCleanType();
                        if (!TextUtils.isEmpty(p)) {
                            CleanPath cp = new CleanPath(p, level, tmp);
                            path.offer(cp);
                        }
                    } else {
                        List<String> rubbishpathList = new ArrayList<String>();
                        List<PathEntry> pathEntry = tmp.getPathEntries();
                        // Each path entry carries its own clean type, which is read before the
                        // empty-path check.
                        Iterator<PathEntry> itEntry = pathEntry.iterator();
                        boolean bFirstPath = true;
                        if (null != itEntry) {
                            while (itEntry.hasNext()) {
                                PathEntry entry = itEntry.next();
                                String p = entry.getPath();
                                level = entry.getCleanType();
                                if (!TextUtils.isEmpty(p)) {
                                    // Junk type 0 with item type 1 collects its paths into one
                                    // list instead of separate entries.
                                    if (tmp.getJunkType() == 0
                                            && tmp.getType() == 1) {
                                        rubbishpathList.add(p);
                                    }
                                    else if (tmp.getJunkType() == 0 
                                            && tmp.getType() == 1) {
                                        rubbishpathList.add(p);
                                    }
                                    else {
                                        CleanPath cp = new CleanPath(p, level, tmp);
                                        // The first separate path stays a main path; later ones
                                        // from the same item are marked as sub paths.
                                        if (bFirstPath) {
                                            bFirstPath = false;
                                        } else {
                                            cp.setSubPath(true);
                                        }
                                        path.offer(cp);
                                    }
                                }
                            }
                            // Collected paths are queued as one entry
                            if (!rubbishpathList.isEmpty()) {
                                // Example: entries A with clean type 1 and B with clean type 2
                                // give one CleanPath holding A and B at level 2.
                                CleanPath cp = new CleanPath(rubbishpathList, level, tmp);
                                path.offer(cp);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds each registered request with its result list, keyed by data type; a concurrent map
     * lets threads read and register at once.
     */
    Map<EM_JUNK_DATA_TYPE, JunkRequestData> mAvailableDataMap = new ConcurrentHashMap<EM_JUNK_DATA_TYPE, JunkRequestData>();
    
    /**
     * Pairs a result list reference with the wall-clock time it was recorded.
     */
    public static class JunkCachedDataInfo
    {
        public JunkCachedDataInfo(ArrayList<JunkItem> scanResultList)
        {
            mScanResultList = scanResultList;
            // Wall-clock time, unlike the uptime used for the recent manager.
            mRecordTime = System.currentTimeMillis();
        }
        public ArrayList<JunkItem> mScanResultList = null;
        
        public long mRecordTime = 0;
    }
    
    /**
     * 请求及其扫描结果
     */
    public static class JunkRequestData
    {
        /**
         * Supplies the scan callback looked up by the found and finish methods.
         */
        public IJunkRequest mJunkRequest = null;
        
        /**
         * Filled on the first finish for its type; the static cache can hold the same list object.
         */
        public ArrayList<JunkItem> mScanResultList = null;
    }
    
    /**
     * Holder passed to scan callbacks; the list is stored by reference.
     */
    public static class JunkResult implements IJunkResult
    {
        /**
         * The list handed over on finish or stop.
         */
        List<JunkItem> mJunkList = null;
        
        IJunkRequest.EM_JUNK_DATA_TYPE mJunkDataType = IJunkRequest.EM_JUNK_DATA_TYPE.UNKNOWN;
        
        /**
         * Starts at 0, and no method in this class changes it.
         */
        int mErrorCode = 0;
        
        public JunkResult(){};
        
        @Override
        public List<JunkItem> getDataList()
        {
            return mJunkList;
        }
        
        public void setDataList(List<JunkItem> dataList)
        {
            mJunkList = dataList;
        }
        
        @Override
        public IJunkRequest.EM_JUNK_DATA_TYPE getDataType()
        {
            return mJunkDataType;
        }
        
        public void setDataType(IJunkRequest.EM_JUNK_DATA_TYPE junkDataType)
        {
            mJunkDataType = junkDataType;
        }
        
        @Override
        public int getErrorCode()
        {
            return mErrorCode;
        }
        
        public void setErrorCode(int errCode)
        {
            mErrorCode = errCode;
        }
    }
}
