/*
 * Holds one scan's junk results per category, counts what the user cleans from them, and sends the
 * standardized clean statistics once cleaning ends. Scan results arrive either through the
 * set*List methods or in one batch through onScanFinish, which copies them from a
 * JunkStandardDataManager into the public lists and computes the two scan totals. Each remove*
 * call queues a RemoveTask on mWorkingThread; the task takes the item out of its list and adds its
 * size to that category's cm_junkstd_cleannew and to the clean totals. reportJunkCleanTime queues
 * ReportCleanTimeTask, which reports every item still in the lists, one record per category with
 * its remaining size and count, and two overall size records. Each list is guarded by
 * synchronizing on the list object itself, and the counters are written by the queued tasks, so
 * callers should queue the final report after the removals it must include.
 */
package com.alterel.junkcleandata;

import android.os.Environment;

import com.alterel.cleancloud.IKCleanCloudResultReporter;
import com.alterel.cleancloud.core.KCleanCloudFactroy;
import com.alterel.func.process.ProcessModel;
import com.alterel.functionactivity.report.cm_junk_item;
import com.alterel.functionactivity.report.cm_junkstd_allsize;
import com.alterel.functionactivity.report.cm_junkstd_cleannew;
import com.alterel.model.APKModel;
import com.alterel.scanengin.JunkCacheScanHelper;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.AppContextHolder;
import com.keniu.security.util.AsyncConsumer;
import com.keniu.security.util.AsyncConsumerBuilder;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

/**
 * CM标准化
 */
public class JunkStandardReport extends JunkReport {
    /**
     * recordCleanType only reacts to CLEAN_TYPE_DETAIL and CLEAN_TYPE_ONETAP; this value and
     * CLEAN_TYPE_SWIPE leave both clean-mode flags unchanged, so they never affect the onlybutton
     * field of the reports.
     */
    public static final int CLEAN_TYPE_NONE = 1;
    /** 细节界面清理 */
    public static final int CLEAN_TYPE_DETAIL = 2;
    /** 一键清理 */
    public static final int CLEAN_TYPE_ONETAP = 3;
    public static final int CLEAN_TYPE_SWIPE = 4;

    /**
     * 清理过程中是否用过一键清理
     */
    private boolean mbBigButtonClean = false;

    /**
     * 清理过程中是否用过细节界面
     */
    private boolean mbDetailClean = false;
    /**
     * Reset to 0 by onScanFinish and raised by addFC; every category record sends it as files1.
     */
    int mFC = 0;

    /*-----------------------------------数据统计项----------------------------------------*/

    cm_junkstd_cleannew           mSystemCacheReport = new cm_junkstd_cleannew();
    /**
     * Each category report gathers the size and count of cleaned items through RemoveTask.count
     * and gets its type code in ReportCleanTimeTask: system cache 1, app cache 2, leftovers 3, ads
     * 4, temp files 5, APK 6, processes 7, fixed system cache 8, system cache on the SD card 9,
     * leftovers on the second card 10.
     */
    cm_junkstd_cleannew           mSysFixedCacheReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mCacheReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mSysCacheOnSdReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mResReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mResIn2ndSdCardReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mApkReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mAdvReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mTempReport = new cm_junkstd_cleannew();
    cm_junkstd_cleannew           mProcessReport = new cm_junkstd_cleannew();
    /** 扫描总量与可清理垃圾总量的统计 */
    private cm_junkstd_allsize mAllSizeReport = new cm_junkstd_allsize();
    /**
     * Sent with type1 2 and carrying the junk-only totals, which leave out process memory;
     * mAllSizeReport is sent with type1 1 and the totals that include it.
     */
    private cm_junkstd_allsize mAllJunkSizeReport = new cm_junkstd_allsize();
    /**
     * Set from getAllScanSize(true) and getAllScanSize(false) in onScanFinish or updateJunkSize,
     * so mAllScanSize minus mAllJunkScanSize is the positive memory of the listed processes.
     */
    private long mAllScanSize = 0;
    private long mAllJunkScanSize = 0;
    /**
     * Both clean totals grow in RemoveTask.count; mAllCleanSize takes every counted item,
     * mAllJunkCleanSize only those counted with junk true, which is every category but processes.
     * Cleaning a 10 MB cache item and a 50 MB process gives 60 MB and 10 MB.
     */
    private long mAllCleanSize=0;
    private long mAllJunkCleanSize=0;
    /*-------------------各阶段过了细节界面后的扫描结果及清理总量--------------------------*/
    private long mSysCacheCleanNum = 0;//系统缓存扫描结果的个数
    private long mSysFixedCacheCleanNum = 0;//系统固定缓存目录扫描结果个数
    private long mSdCacheCleanNum = 0;//SD卡缓存扫描结果的个数
    private long mLeftOverCleanNum = 0;//安装后残留扫描结果的个数
    private long mAdvCleanNum = 0;//广告残留扫描结果的个数
    private long mApkCleanNum = 0;//安装包扫描结果的个数

    private long mSysCacheCleanSize = 0;//系统缓存扫描结果的总量
    private long mSysFixedCacheCleanSize = 0;//系统固定缓存扫描结果的总量
    private long mSdCacheCleanSize = 0;//SD卡缓存扫描结果的总量
    private long mLeftOverCleanSize = 0;//安装后残留扫描结果的总量
    private long mAdvCleanSize = 0;//广告残留扫描结果的总量
    private long mApkCleanSize = 0;//安装包扫描结果的总量
    private long mProcCleanSize = 0;//内存加速扫描结果的总量

    /**
     * Raised by the remove tasks only when the item was still in its list; mSdCacheCleanCurSize
     * takes both ordinary app cache and system cache on the SD card, and mLeftOverCleanCurSize
     * takes leftovers from either card.
     */
    long mSysCacheCleanCurSize = 0;//系统缓存当次清理的总量
    long mSdCacheCleanCurSize = 0;// SD卡缓存当次清理的总量
    long mLeftOverCleanCurSize = 0;//安装后残留当次清理的总量
    long mApkCleanCurSize = 0;//安装包当次清理的总量
    long mProcCleanCurSize = 0;//内存加速当次清理的内存总量

    long mSysCacheCleanLastSize = 0;//是否是上次清理的系统缓存。（具体的清理总量）
    long mSdCacheCleanLastSize = 0;// 是否是上次清理的SD缓存。（具体的清理总量）
    long mLeftOverCleanLastSize = 0;//是否是上次清理的残留。（具体的清理总量）
    long mApkCleanLastSize = 0;//是否是上次清理的安装包。（具体的清理总量）
    long mProcCleanLastSize = 0;//是否是上次清理的内存加速。（具体的清理总量）

    /*-----------------------------------扫描的原始数据列表--------------------------------*/


    public List< CacheInfo > mSystemCacheList        = new ArrayList< CacheInfo >();
    /**
     * Filled by setSysFixedCacheList and emptied item by item by the sys-fixed remove tasks;
     * onScanFinish does not copy into this list.
     */
    public List< CacheInfo > mSysFixedCacheList        = new ArrayList< CacheInfo >();
    /**
     * Holds app cache items whose isSysCacheOnSdCard is false; items removed from it by
     * RemoveAppCacheItemTask move to mRemovedAppCacheInfoList.
     */
    public List< CacheInfo > mAllCacheList      = new ArrayList< CacheInfo >();
    /**
     * Gets each app cache item (from either SD list) that RemoveAppCacheItemTask actually removed;
     * reportAppCacheItems reports these as cleaned and the ones still in mAllCacheList as not
     * cleaned.
     */
    public List< CacheInfo > mRemovedAppCacheInfoList  = new ArrayList< CacheInfo >();
    /**
     * Holds only items whose isSysCacheOnSdCard is true, the complement of mAllCacheList.
     */
    public List< CacheInfo > mSysCacheOnSdCardList = new ArrayList< CacheInfo >();//系统缓存SdCache

    /*根目录下面缓存类型的文件*/
    List< RubbishFile > mRubbishFileListForTempFiles = new ArrayList< RubbishFile >();
    /*主文件夹*/
    public List< RubbishFile > mRubbishFileListForAppLeftovers = new ArrayList< RubbishFile >();
    /*主文件夹*/
    public List< RubbishFile > mRubbishFileListForAppLeftoversIn2ndSdCard = new ArrayList< RubbishFile >();
    /*主文件夹*/
    public List< RubbishFile > mRubbishFileListForAdvFolders = new ArrayList< RubbishFile >();
    /*APK*/
    public List< APKModel >    mApkCleanItemInfos         = new ArrayList< APKModel >();
    /*内存进程*/
    public List< ProcessModel > mProcessList                = new ArrayList< ProcessModel >();

    /**
     * Copied from the data manager by onScanFinish or set by setIsCompleteScan; sent as
     * iscompleted in every category and size record.
     */
    private boolean    mIsCompleteScan    = false;
    /**
     * Once true, onScanFinish returns without copying anything, so calling setIsScanFinish first
     * makes a later onScanFinish do nothing.
     */
    private boolean isScanFinish              = false;
    /**
     * Set by the first remove task that runs and passed to reportRemainItems as isAllRemoved for
     * every item still listed.
     */
    private boolean mHadCleaned                 = false;//HC本身是否清理过垃圾
    /**
     * Passed unchanged to each per-item record built in reportRemainItems.
     */
    int mDataVersion                  = 0;
    /**
     * true      代表： 已经调用过一次清理（确切的说调用过多个项目的清理中的一个项目）
     * false不带： 没有调用过任何清理（一个项目都没有）
     */
    boolean    mHaveCleanedJunkStandard = ServiceConfigManager.getInstance(AppContextHolder.getInstance().getAppContext()).getHaveCleanedJunkStandard();

    /** 在后台依次执行各项统计上报任务 */
    private AsyncConsumer<Runnable> mWorkingThread = new AsyncConsumerBuilder<Runnable>().setCallback(new RunnableExecuteCallback(this)).build();

    /**
     * Writes the persisted flag at most once per instance. mHaveCleanedJunkStandard was read from
     * the same setting when this object was built and is not refreshed here, so this instance
     * keeps reporting the earlier value and only later instances see the change.
     */
    final void setHadCleaned() {
        if(!mHadCleaned) {
            mHadCleaned = true;
            ServiceConfigManager.getInstance(AppContextHolder.getInstance().getAppContext()).setHaveCleanedJunkStandard(true);
        }
    }

    /**
     * Stamps the same source on all twelve report objects; it must run before ReportCleanTimeTask
     * sends them to have any effect on this clean.
     */
    public void setFrom(int from) {
        mCacheReport.sourcefrom(from);
        mSysCacheOnSdReport.sourcefrom(from);
        mResReport.sourcefrom(from);
        mResIn2ndSdCardReport.sourcefrom(from);
        mTempReport.sourcefrom(from);
        mProcessReport.sourcefrom(from);
        mSystemCacheReport.sourcefrom(from);
        mSysFixedCacheReport.sourcefrom(from);
        mApkReport.sourcefrom(from);
        mAdvReport.sourcefrom(from);
        mAllSizeReport.sourcefrom(from);
        mAllJunkSizeReport.sourcefrom(from);
    }



    /**
     * Appends each item, cast to CacheInfo, under the list's lock; a null or empty list is
     * ignored, and an element of another type throws ClassCastException after earlier elements
     * were already added. Items are not checked for duplicates, so passing the same list twice
     * doubles its share of the scan totals.
     */
    public void setSystemCacheList(final List<JunkItem> list) {
        if (null != list && !list.isEmpty()) {
            synchronized (mSystemCacheList) {
                for(final JunkItem junkItem : list) {
                    mSystemCacheList.add((CacheInfo) junkItem);
                }
            }
        }
    }

    /**
     * Same rules as setSystemCacheList; this is the only method shown that fills
     * mSysFixedCacheList.
     */
    public void setSysFixedCacheList(List<JunkItem> list) {
        if (null != list && !list.isEmpty()) {
            synchronized (mSysFixedCacheList) {
                for(JunkItem junkItem : list) {
                    CacheInfo cacheInfo = (CacheInfo) junkItem;
                    mSysFixedCacheList.add(cacheInfo);
                }
            }
        }
    }

    /**
     * 添加除系统缓存在扩展卡上以外的缓存列表
     */
    public void setSdCacheList(List<JunkItem> list) {
        // The isSysCacheOnSdCard test is the opposite of setSdCacheOnSdCardList's, so passing one
        // mixed list to both methods puts each item in exactly one of the two lists.
        if (null != list && !list.isEmpty()) {
            synchronized (mAllCacheList) {
                for(JunkItem junkItem : list) {
                    CacheInfo cacheInfo = (CacheInfo) junkItem;
                    if(!cacheInfo.isSysCacheOnSdCard()) {
                        mAllCacheList.add(cacheInfo);
                    }
                }
            }
        }
     }

    /**
     * 添加系统缓存在扩展卡上的缓存列表
     */
    public void setSdCacheOnSdCardList(List<JunkItem> list) {
        // Keeps only the items flagged as system cache on the SD card and drops the rest silently.
        if (null != list && !list.isEmpty()) {
            synchronized (mSysCacheOnSdCardList) {
                for(JunkItem junkItem : list) {
                    CacheInfo cacheInfo = (CacheInfo) junkItem;
                    if(true == cacheInfo.isSysCacheOnSdCard()) {
                        mSysCacheOnSdCardList.add(cacheInfo);
                    }
                }
            }
        }
    }

    /** 此方法设置 临时文件 数据源 */
    public void setRubbishListForTemp(final List<JunkItem> list) {
        // Appends every element as a RubbishFile with no type filtering; nulls and empty lists are
        // ignored.
        if(null != list && !list.isEmpty()) {
            synchronized (mRubbishFileListForTempFiles) {
                for(JunkItem junkItem : list) {
                    RubbishFile rubbishFile = (RubbishFile)junkItem;
                    mRubbishFileListForTempFiles.add(rubbishFile);
                }
            }
        }
    }

    /**此方法设置 普通手机残留列表*/
    public void setRubbishListForAppLeftovers(List<JunkItem> list) {
        // Skips files on the second SD card, which setRubbishListForAppLeftoversIn2ndCard takes
        // instead, so the two leftover lists never share an item fed through both.
        if(null != list && !list.isEmpty()) {
            synchronized (mRubbishFileListForAppLeftovers) {
                for(JunkItem junkItem : list) {
                    RubbishFile rubbishFile = (RubbishFile) junkItem;
                    if(!rubbishFile.isOnSecondSdCard()) {
                        mRubbishFileListForAppLeftovers.add(rubbishFile);
                    }
                }
            }
        }
    }

    /**此方法设置 扩展存储卡中残留列表*/
    public void setRubbishListForAppLeftoversIn2ndCard(List<JunkItem> list) {
        // Keeps only files whose isOnSecondSdCard is true; the rest belong to
        // mRubbishFileListForAppLeftovers.
        if(null != list && !list.isEmpty()) {
            synchronized (mRubbishFileListForAppLeftoversIn2ndSdCard) {
                for(JunkItem junkItem : list) {
                    RubbishFile rubbishFile = (RubbishFile) junkItem;
                    if(rubbishFile.isOnSecondSdCard()) {
                        mRubbishFileListForAppLeftoversIn2ndSdCard.add(rubbishFile);
                    }
                }
            }
        }
    }

    /**
     * 设置广告残留（广告残余）
     */
    public void setRubbishListForAdvFolders(List<JunkItem> list) {
        // Appends every element as a RubbishFile; removeSDcardRubbishResult sends type 2 files
        // back out of this list.
        if(null != list && !list.isEmpty()) {
            synchronized (mRubbishFileListForAdvFolders) {
                for(JunkItem junkItem : list) {
                    RubbishFile rubbishFile = (RubbishFile) junkItem;
                    mRubbishFileListForAdvFolders.add(rubbishFile);
                }
            }
        }
    }

    /**
     * 此方法设置 安装包列表
     */
    public void setApkCleanItemInfos(List<JunkItem> list) {
        // Appends every element as an APKModel under the list's lock.
        if(null != list && !list.isEmpty()) {
            synchronized (mApkCleanItemInfos) {
                for(JunkItem junkItem : list) {
                    APKModel apkItem = (APKModel) junkItem;
                    mApkCleanItemInfos.add(apkItem);
                }
            }
        }

    }

    /**
     * 设置内存加速扫描的列表
     */
    public void setProcessList(List<JunkItem> list) {
        // Appends every element as a ProcessModel; their memory counts toward mAllScanSize but not
        // the junk-only total.
        if(null != list && !list.isEmpty()) {
            synchronized (mProcessList) {
                for(JunkItem junkItem : list) {
                    ProcessModel item = (ProcessModel) junkItem;
                    mProcessList.add(item);
                }
            }
        }
    }

    /**
     * 标记扫描已结束，若之前已结束则返回false
     */
    public boolean setIsScanFinish() {
        // A check-then-set without locking: the first call returns true and later calls return
        // false.
        if(isScanFinish)
            return false;
        isScanFinish = true;
        return true;
    }

    /**
     * 设置扫描是否完成
     */
    public void setIsCompleteScan(boolean completeScan) {
        mIsCompleteScan = completeScan;
    }

    /**
     * The set*List methods do not touch the scan totals, so this must be called after them for the
     * size records to include their items. getAllScanSize reads the lists without locking them.
     */
    public void updateJunkSize() {
        mAllScanSize = getAllScanSize(true) ;
        mAllJunkScanSize = getAllScanSize(false) ;
    }

    /**
     * 扫描完毕后从标准化管理器的缓存中导出扫描的数据
     */
    public void onScanFinish(JunkStandardDataManager junkStandardDataManager) {
        // Runs at most once per scan: the flag set below makes a second call, or a call after
        // setIsScanFinish, return immediately.
        if(isScanFinish) {
            return;
        }
        // Resets the file counter and zeroes the recorded time for every EnumCleanTask, so getTime
        // reports 0 unless a time is stored after this point.
        mFC = 0;
        for(JunkReport.EnumCleanTask enumCleanTask : JunkReport.EnumCleanTask.values()) {
            mTimeRecordMap.put(enumCleanTask, 0L);
        }

        isScanFinish = true;
        // Each copy runs while holding the destination list's lock, so a remove task cannot change
        // that list during the copy.
        mIsCompleteScan = junkStandardDataManager.isCompleteScan();
        synchronized (mSystemCacheList) {
            junkStandardDataManager.copySystemCacheList(mSystemCacheList);
        }
        synchronized (mAllCacheList) {
            junkStandardDataManager.copySdCardCacheList(mAllCacheList, false);
        }
        synchronized (mSysCacheOnSdCardList) {
            junkStandardDataManager.copySdCardCacheList(mSysCacheOnSdCardList, true);
        }
        synchronized (mRubbishFileListForTempFiles) {
            junkStandardDataManager.copyRubbishFileListForTempFilesList(mRubbishFileListForTempFiles);
        }
        synchronized (mRubbishFileListForAppLeftovers) {
            junkStandardDataManager.copyAppLeftoversRubbishList(mRubbishFileListForAppLeftovers);
        }
        synchronized (mRubbishFileListForAppLeftoversIn2ndSdCard) {
            junkStandardDataManager.copyAppLeftoversIn2ndSdCardRubbishList(mRubbishFileListForAppLeftoversIn2ndSdCard);
        }
        synchronized (mRubbishFileListForAdvFolders) {
            junkStandardDataManager.copyAdvFoldersRubbishList(mRubbishFileListForAdvFolders);
        }
        synchronized (mApkCleanItemInfos) {
            junkStandardDataManager.copyApkFilesRubbishList(mApkCleanItemInfos);
        }
        synchronized (mProcessList) {
            junkStandardDataManager.copyProcessList(mProcessList);
        }

        // Computed after every copy so both totals cover the copied items; the process-memory
        // difference between them is fixed from here on.
        mAllScanSize = getAllScanSize(true) ;
        mAllJunkScanSize = getAllScanSize(false) ;

    }

    /**
     * Adds to the counter without locking; onScanFinish sets it back to 0.
     */
    public void addFC(int fc) {
        mFC += fc;
    }

    // 目前始终返回进程清理(PROC_STD)的耗时
    final Long getTime(JunkReport.EnumCleanTask clean) {
        Long lRet = mTimeRecordMap.get(JunkReport.EnumCleanTask.PROC_STD);
        return lRet == null ? 0L : lRet;
    }
    /**
     * Queued behind any remove tasks already on mWorkingThread, so the final numbers include the
     * removals queued before this call.
     */
    public void reportJunkCleanTime() {
        mWorkingThread.addTask(new ReportCleanTimeTask(this));
    }

    /**
     * Counts every item still in mSystemCacheList as cleaned when the task runs, not when it is
     * queued.
     */
    public void removeSystemCache(final int cleanType) {
        mWorkingThread.addTask(new RemoveSystemCacheTask(this, cleanType));
    }

    /**
     * The item counts only if it is still in mSystemCacheList when the task runs; a second request
     * for the same item is ignored.
     */
    public void removeSystemCacheItem(final CacheInfo cacheInfo, final int cleanType) {
        mWorkingThread.addTask(new RemoveSystemCacheItemTask(this, cacheInfo, cleanType));
    }

    /**
     * Clears and counts the whole fixed system cache list when the task runs; unlike the system
     * cache task it adds to no current-size field.
     */
    public void removeSysFixedCache(final int cleanType) {
        mWorkingThread.addTask(new RemoveSysFixedCacheTask(this, cleanType));
    }

    public void removeSysFixedCacheItem(final CacheInfo cacheInfo, final int cleanType) {
        mWorkingThread.addTask(new RemoveSysFixedCacheItemTask(this, cacheInfo, cleanType));
    }

    /**
     * A null item is dropped here, before anything is queued, so no clean type or cleaned flag is
     * recorded for it.
     */
    public void removeAppCacheItem(final CacheInfo cacheInfo, final int cleanType) {
        if (cacheInfo == null) return;
        mWorkingThread.addTask(new RemoveAppCacheItemTask(this, cacheInfo, cleanType));
    }

    /**
     * 上报已安装软件缓存的清理结果
     */
    private void reportAppCacheItems() {
        /*---------------- 统计用的新列表 ----------------*/
        ArrayList<IKCleanCloudResultReporter.ResultData> items = new ArrayList<IKCleanCloudResultReporter.ResultData>(
            mRemovedAppCacheInfoList.size() + mAllCacheList.size());
        /*已经清理过的已安装软件缓存*/
        synchronized (mRemovedAppCacheInfoList) {
            // Only items with a nonzero cache id, a positive scan type and a cache class of 4, 5
            // or 6 are reported; the rest are skipped.
            for(final CacheInfo theCacheInfo : mRemovedAppCacheInfoList) {
                if (theCacheInfo.getCacheId() == 0) continue;
                if (theCacheInfo.getScanType() <= 0) continue;
                byte byteCacheClass = theCacheInfo.getCacheClass();
                if(byteCacheClass != 4 && byteCacheClass != 5 && byteCacheClass != 6)continue;
                // The third argument marks the item as cleaned; the same conversion with false is
                // used below for items still listed.
                final IKCleanCloudResultReporter.ResultData item = JunkCacheScanHelper.cacheInfoToResultData(theCacheInfo,
                        (byte) 2, true);
                if (null != item) {
                    items.add(item);
                }
            }
        }
        /*未清理过已安装软件缓存*/
        synchronized (mAllCacheList) {
            for (final CacheInfo theCacheInfo : mAllCacheList) {
                if (theCacheInfo.getCacheId() == 0) continue;
                if (theCacheInfo.getScanType() <= 0) continue;
                final byte byteCacheClass = theCacheInfo.getCacheClass();
                if(byteCacheClass != 4 && byteCacheClass != 5 && byteCacheClass != 6)continue;
                final IKCleanCloudResultReporter.ResultData item = JunkCacheScanHelper.cacheInfoToResultData(theCacheInfo,
                        (byte) 2, false);
                if (null != item) {
                    items.add(item);
                }
            }
        }
        // Both lists go to the cloud reporter in one call, removed items first; an empty list is
        // still passed to report.
        IKCleanCloudResultReporter reporter = KCleanCloudFactroy.createCacheResultReporter();
        reporter.report(items);
    }

    public void removeTempFiles(final RubbishFile rubbishFile, final int cleanType) {
        mWorkingThread.addTask(new RemoveTempFilesTask(this, rubbishFile, cleanType));
    }

    public void removeAppLefts(final RubbishFile rubbishFile, final int cleanType) {
        mWorkingThread.addTask(new RemoveAppLeftsTask(this, rubbishFile, cleanType));
    }

    public void removeAdvFolders(final RubbishFile rubbishFile, final int cleanType) {
        mWorkingThread.addTask(new RemoveAdvFoldersTask(this, rubbishFile, cleanType));
    }

    public void removeProcess(final ProcessModel processModel, final int cleanType) {
        mWorkingThread.addTask(new RemoveProcessTask(this, processModel, cleanType));
    }

    public void removeAPK(final APKModel model, final int cleanType) {
        mWorkingThread.addTask(new RemoveApkTask(this, model, cleanType));
    }

    /**
     * Both flags stay set once set, so a clean that mixed the two modes ends with both true and
     * onlybutton 0.
     */
    final void recordCleanType(int cleanType) {
        // 是否一键清理记录
        if (cleanType == CLEAN_TYPE_DETAIL)
            mbDetailClean = true;
        else if (cleanType == CLEAN_TYPE_ONETAP)
            mbBigButtonClean = true;
    }

    /**
     * 移动存储器清理动作 报告。<br>
     * 按垃圾类型（0 残留，2 广告，1 临时文件）分发。
     */
    public void removeSDcardRubbishResult(final RubbishFile rubbishFile, final int cleanType) {
        // Dispatches on the file's type to its removal task; any other type is ignored, and a null
        // file throws NullPointerException here on the caller's thread.
        if (rubbishFile.getType() == 0) {
            removeAppLefts(rubbishFile, cleanType);
        } else if (rubbishFile.getType() == 2) {
            removeAdvFolders(rubbishFile, cleanType);
        } else if (rubbishFile.getType() == 1) {
            removeTempFiles(rubbishFile, cleanType);
        }
    }

    /**
     * 可清理的大小
     */
    private long getAllScanSize(boolean isContainProc) {
        // Adds each positive size from every list and, when isContainProc is true, each positive
        // process memory; zero or negative values add nothing. System cache sizes 100, -1 and 50
        // give 150. The lists are read without their locks.
        long lSize = 0;
        long lTmp = 0;
        long lTemp;
        CacheInfo cacheItem;
        // 系统缓存
        if (mSystemCacheList != null)
        {
            if (mSystemCacheList.size() > 0) {
                cacheItem = null;
                lTemp = 0;
                for (int i = 0; i < mSystemCacheList.size(); i++) {
                    cacheItem = mSystemCacheList.get(i);
                    lTemp = 0;
                    if (cacheItem.getSize() > 0)
                        lTemp = cacheItem.getSize();
                    lSize += lTemp;
                }
            }
        }
        // 系统固定缓存目录
        if (mSysFixedCacheList != null)
        {
            if (mSysFixedCacheList.size() > 0) {
                cacheItem = null;
                lTemp = 0;
                for (int i = 0; i < mSysFixedCacheList.size(); i++) {
                    cacheItem = mSysFixedCacheList.get(i);
                    lTemp = 0;
                    if (cacheItem.getSize() > 0)
                        lTemp = cacheItem.getSize();
                    lSize += lTemp;
                }
            }
        }

        // 应用缓存
        if (mAllCacheList != null)
        {
            if (mAllCacheList.size() > 0)
            {
                for (int i = 0; i < mAllCacheList.size(); i++) {
                    lTmp = 0;
                    cacheItem = mAllCacheList.get(i);
                    if (cacheItem.getSize() > 0) {
                        lTmp = cacheItem.getSize();
                        lSize = lSize + lTmp;
                    }
                }
            }
        }
        // 扩展SD卡中的系统缓存
        if (mSysCacheOnSdCardList != null)
        {
            if (mSysCacheOnSdCardList.size() > 0)
            {
                for (int i = 0; i < mSysCacheOnSdCardList.size(); i++) {
                    lTmp = 0;
                    cacheItem = mSysCacheOnSdCardList.get(i);
                    if (cacheItem.getSize() > 0) {
                        lTmp = cacheItem.getSize();
                        lSize = lSize + lTmp;
                    }
                }
            }
        }
        // 垃圾文件(临时文件)
        if (mRubbishFileListForTempFiles != null)
        {
            if (mRubbishFileListForTempFiles.size() > 0) {
                RubbishFile libRubbishFile;
                for (int i = 0; i < mRubbishFileListForTempFiles.size(); i++) {
                    libRubbishFile = mRubbishFileListForTempFiles.get(i);
                    lTmp = 0;
                    if (libRubbishFile.getSize() > 0)
                        lTmp = libRubbishFile.getSize();
                    lSize += lTmp;
                }
            }
        }
        // 安装后残留(卸载后残余)
        if (mRubbishFileListForAppLeftovers != null)
        {
            if (mRubbishFileListForAppLeftovers.size() > 0) {
                RubbishFile libRubbishFile;
                for (int i = 0; i < mRubbishFileListForAppLeftovers.size(); i++) {
                    libRubbishFile = mRubbishFileListForAppLeftovers.get(i);
                    lTmp = 0;
                    if (libRubbishFile.getSize() > 0)
                        lTmp = libRubbishFile.getSize();
                    lSize += lTmp;
                }
            }
        }
        // SD卡的安装后残留
        if (mRubbishFileListForAppLeftoversIn2ndSdCard != null)
        {
            if (mRubbishFileListForAppLeftoversIn2ndSdCard.size() > 0) {
                RubbishFile libRubbishFile;
                for (int i = 0; i < mRubbishFileListForAppLeftoversIn2ndSdCard.size(); i++) {
                    libRubbishFile = mRubbishFileListForAppLeftoversIn2ndSdCard.get(i);
                    lTmp = 0;
                    if (libRubbishFile.getSize() > 0)
                        lTmp = libRubbishFile.getSize();
                    lSize += lTmp;
                }
            }
        }
        // 广告残余
        if (mRubbishFileListForAdvFolders != null)
        {
            if (mRubbishFileListForAdvFolders.size() > 0) {
                RubbishFile libRubbishFile;
                for (int i = 0; i < mRubbishFileListForAdvFolders.size(); i++) {
                    libRubbishFile = mRubbishFileListForAdvFolders.get(i);
                    lTmp = 0;
                    if (libRubbishFile.getSize() > 0)
                        lTmp = libRubbishFile.getSize();
                    lSize += lTmp;
                }
            }
        }
        // APK
        if (mApkCleanItemInfos != null)
        {
            if (mApkCleanItemInfos.size() > 0) {
                APKModel apkItem;
                for (int i = 0; i < mApkCleanItemInfos.size(); i++) {
                    apkItem = mApkCleanItemInfos.get(i);
                    lTmp = 0;
                    if (apkItem.getSize() > 0)
                        lTmp = apkItem.getSize();
                    lSize += lTmp;
                }
            }
        }
        // 内存可结束的进程
        if (isContainProc && mProcessList != null)
        {
            if (mProcessList.size() > 0) {
                ProcessModel procModel = null;
                for (int i = 0; i < mProcessList.size(); i++) {
                    procModel = mProcessList.get(i);
                    lTmp = 0;
                    if (procModel.getMemory() > 0)
                        lTmp = procModel.getMemory();
                    lSize += lTmp;
                }
            }
        }
        return lSize;
    }

    /*-------------------------获取剩余的大小--------------------------*/
    private long getSysCacheRemainSize() {
        // Adds every size as it is, with no positive-size or checked test, unlike the other
        // remaining-size sums.
        long lSize = 0;
        synchronized (mSystemCacheList) {
            for (final CacheInfo cacheItem : mSystemCacheList) {
                lSize += cacheItem.getSize();
            }
        }
        return lSize;
    }

    private long getSysFixedCacheRemainSize() {
        long lSize = 0;
        synchronized (mSysFixedCacheList) {
            for (final CacheInfo cacheItem : mSysFixedCacheList) {
                lSize += cacheItem.getSize();
            }
        }
        return lSize;
    }

    private long getSdCacheRemainSize() {
        long lSize = 0;
        synchronized (mAllCacheList) {
            //应用缓存
            for (final CacheInfo cacheItem : mAllCacheList)
            {
                // Only checked items count toward the size. getSdCacheRemainCount
                // counts every item, so the count and the size may describe different sets.
                if (!cacheItem.isCheck()) continue;
                if(cacheItem.getSize() > 0) {
                    lSize = lSize + cacheItem.getSize();
                }
            }
        }
        return lSize;
    }

    /**
     * As for app cache, only checked items with a positive size count, while
     * getSysCacheOnSdRemainCount counts all items.
     */
    private long getSysCacheOnSdRemainSize() {
        long lSize = 0;
        synchronized (mSysCacheOnSdCardList) {
            //扩展SD卡上的系统缓存
            for (final CacheInfo cacheItem : mSysCacheOnSdCardList)
            {
                if (!cacheItem.isCheck()) continue;
                if(cacheItem.getSize() > 0) {
                    lSize = lSize + cacheItem.getSize();
                }
            }
        }
        return lSize;
    }

    /**
     * Sums positive sizes only; a file reported with size 0 still counts in getTempFilesCount.
     */
    private long getTempFilesSize() {
        //垃圾文件(临时文件)
        long lSize = 0;
        synchronized (mRubbishFileListForTempFiles) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForTempFiles) {
                if (libRubbishFile.getSize() > 0) {
                    lSize = lSize + libRubbishFile.getSize();
                }
            }
        }
        return lSize;
    }

    private long getAppLeftoverRemainSize() {
        //安装后残留(卸载后残余)
        long lSize = 0;
        synchronized (mRubbishFileListForAppLeftovers) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForAppLeftovers) {
                if (libRubbishFile.getSize() > 0) {
                    lSize = lSize + libRubbishFile.getSize();
                }
            }
        }
        return lSize;
    }

    private long getAppLeftoverRemainIn2ndSdCardSize() {
        //SD卡的安装后残留(SD卡的卸载后残余)
        long lSize = 0;
        synchronized (mRubbishFileListForAppLeftoversIn2ndSdCard) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForAppLeftoversIn2ndSdCard) {
                if (libRubbishFile.getSize() > 0) {
                    lSize = lSize + libRubbishFile.getSize();
                }
            }
        }
        return lSize;
    }

    private long getAdvRemainSize() {
        //广告残余
        long lSize = 0;
        synchronized (mRubbishFileListForAdvFolders) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForAdvFolders) {
                if (libRubbishFile.getSize() > 0) {
                    lSize += libRubbishFile.getSize();
                }
            }
        }
        return lSize;
    }

    /**
     * Sums process memory, not file size, so category 7 reports remaining memory.
     */
    private long getProcessRemainSize() {
        //进程
        long lSize = 0;
        synchronized (mProcessList) {
            for (final ProcessModel procModel : mProcessList) {
                if (procModel.getMemory() > 0) {
                    lSize += procModel.getMemory();
                }
            }
        }
        return lSize;
    }

    private long getApkRemainSize() {
        //安装包
        long lSize = 0;
        synchronized (mApkCleanItemInfos) {
            for (final APKModel apkItem : mApkCleanItemInfos) {
                if (apkItem.getSize() > 0) {
                    lSize += apkItem.getSize();
                }
            }
        }
        return lSize;
    }

    /*---------------------获取剩余的个数-------------------------*/
    private int getSysCacheRemainCount() {
        // Each count is taken under the list's lock and reflects the items not yet removed by a
        // task.
        synchronized (mSystemCacheList) {
            return mSystemCacheList.size();
        }
    }

    private int getSysFixedCacheRemainCount() {
        synchronized (mSysFixedCacheList) {
            return mSysFixedCacheList.size();
        }
    }

    private int getSdCacheRemainCount() {
        synchronized (mAllCacheList) {
            return mAllCacheList.size();
        }
    }

    private int getSysCacheOnSdRemainCount() {
        synchronized (mSysCacheOnSdCardList) {
            return mSysCacheOnSdCardList.size();
        }
    }

    private int getTempFilesCount() {
        synchronized (mRubbishFileListForTempFiles) {
            return mRubbishFileListForTempFiles.size();
        }
    }

    private int getAppLeftoverRemainCount() {
        synchronized (mRubbishFileListForAppLeftovers) {
            return mRubbishFileListForAppLeftovers.size();
        }
    }

    private int getAppLeftoverRemainIn2ndSdCardCount() {
        synchronized (mRubbishFileListForAppLeftoversIn2ndSdCard) {
            return mRubbishFileListForAppLeftoversIn2ndSdCard.size();
        }
    }

    private int getAdvRemainCount() {
        synchronized (mRubbishFileListForAdvFolders) {
            return mRubbishFileListForAdvFolders.size();
        }
    }

    private int getApkRemainCount() {
        synchronized (mApkCleanItemInfos) {
            return mApkCleanItemInfos.size();
        }
    }

    private int getProcessRemainCount() {
        synchronized (mProcessList) {
            return mProcessList.size();
        }
    }
    /*---------------获取剩余的个数 end-------------*/

    private void reportRemainItems(final boolean isAllRemoved) {
        // Sends one cm_junk_item per item still listed, going through the lists in a fixed order
        // and holding each list's lock while its items are reported. Every record uses the same
        // first two arguments; isAllRemoved comes from mHadCleaned, so items are reported with
        // true once any removal ran.
        synchronized (mSystemCacheList) {
            for (final CacheInfo cacheInfo : mSystemCacheList)
            {
                new cm_junk_item().create(1, false, isAllRemoved,mDataVersion, mHaveCleanedJunkStandard)
                        .setJunkInfo(cacheInfo)
                        .report();
            }
        }

        synchronized (mSysFixedCacheList) {
            for (final CacheInfo cacheInfo : mSysFixedCacheList)
            {
                new cm_junk_item().create(1, false, isAllRemoved, mDataVersion,mHaveCleanedJunkStandard)
                        .setJunkInfo(cacheInfo)
                        .report();
            }
        }

        synchronized (mAllCacheList) {
            for (final CacheInfo cacheInfo : mAllCacheList)
            {
                new cm_junk_item().create(1, false, isAllRemoved, mDataVersion,mHaveCleanedJunkStandard)
                        .setJunkInfo(cacheInfo)
                        .report();
            }
        }

        synchronized (mSysCacheOnSdCardList) {
            for (final CacheInfo cacheInfo : mSysCacheOnSdCardList)
            {
                new cm_junk_item().create(1, false, isAllRemoved, mDataVersion,mHaveCleanedJunkStandard)
                        .setJunkInfo(cacheInfo)
                        .report();
            }
        }

        synchronized (mRubbishFileListForTempFiles) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForTempFiles)
            {
                new cm_junk_item().create(1, false, isAllRemoved,mDataVersion, mHaveCleanedJunkStandard)
                        .setJunkInfo(libRubbishFile)
                        .report();
            }
        }

        synchronized (mRubbishFileListForAppLeftovers) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForAppLeftovers)
            {
               new cm_junk_item().create(1, false, isAllRemoved,mDataVersion, mHaveCleanedJunkStandard)
                        .setJunkInfo(libRubbishFile)
                        .report();
            }
        }

        synchronized (mRubbishFileListForAppLeftoversIn2ndSdCard) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForAppLeftoversIn2ndSdCard)
            {
                new cm_junk_item().create(1, false, isAllRemoved,mDataVersion, mHaveCleanedJunkStandard)
                        .setJunkInfo(libRubbishFile)
                        .report();
            }
        }

        synchronized (mRubbishFileListForAdvFolders) {
            for (final RubbishFile libRubbishFile : mRubbishFileListForAdvFolders)
            {
                new cm_junk_item().create(1, false, isAllRemoved,mDataVersion, mHaveCleanedJunkStandard)
                        .setJunkInfo(libRubbishFile)
                        .report();
            }
        }

        synchronized (mApkCleanItemInfos) {
            for (final APKModel apkItem : mApkCleanItemInfos)
            {
                new cm_junk_item().create(1, false, isAllRemoved, mDataVersion,mHaveCleanedJunkStandard)
                        .setJunkInfo(apkItem)
                        .report();
            }
        }

        synchronized (mProcessList) {
            for (final ProcessModel procModel : mProcessList)
            {
                new cm_junk_item().create(1, false, isAllRemoved,mDataVersion, mHaveCleanedJunkStandard)
                        .setJunkInfo(procModel)
                        .report();
            }
        }
    }

    /**
     * Event type 1 maps to IMAGE, 2 to AUDIO, 3 to VIDEO, and every other value to OTHER.
     */
    private FileType getFileType(int eventType) {
        FileType fileType = FileType.OTHER;
        switch (eventType) {
            case 1:
                fileType = FileType.IMAGE;
                break;
            case 2:
                fileType = FileType.AUDIO;
                break;
            case 3:
                fileType = FileType.VIDEO;
                break;
            default:
                fileType = FileType.OTHER;
                break;
        }
        return fileType;
    }

    /**
     * 将绝对路径转换成相对路径
     */
    private String getRelativePath(String filePath) {
        // Drops as many leading characters as the external storage root plus '/' has, without
        // checking that the path starts with that root. With a root of /sdcard the prefix is 8
        // characters, so /sdcard/x/y.log gives x/y.log. A path no longer than the prefix gives an
        // empty string, and an exception, such as a null path, returns the path unchanged.
        String strRelativePath = "";
        try {
            char separator = '/';
            String externalRoot = Environment.getExternalStorageDirectory().toString() + separator;
            int nIndex = externalRoot.length();
            if(nIndex > 0  && nIndex < filePath.length()) {
                strRelativePath = filePath.substring(nIndex);//返回相对文件路径
            }
        } catch (Exception e) {
            strRelativePath = filePath;
        }
        return strRelativePath;
    }

    /*----------------------------- 后台统计任务 -----------------------------*/

    /** Runs each queued report task on the consumer's thread. */
    static class RunnableExecuteCallback implements AsyncConsumer.ConsumerCallback<Runnable> {
        final JunkStandardReport mReport;

        RunnableExecuteCallback(JunkStandardReport report) {
            mReport = report;
        }

        @Override
        public void consume(Runnable task) {
            task.run();
        }
    }

    /** One cleaned item: the clean is recorded, the item leaves its list and its report counts it. */
    abstract static class RemoveTask implements Runnable {
        final JunkStandardReport mReport;
        final int mCleanType;

        RemoveTask(JunkStandardReport report, int cleanType) {
            mReport = report;
            mCleanType = cleanType;
        }

        @Override
        public void run() {
            mReport.recordCleanType(mCleanType);
            mReport.setHadCleaned();
            remove();
        }

        abstract void remove();

        /** Removes item from list and counts it in rpt; false when it was not in the list. */
        <T> boolean count(List<T> list, T item, long size, cm_junkstd_cleannew rpt, boolean junk) {
            synchronized (list) {
                if (!list.remove(item)) {
                    return false;
                }
            }
            rpt.junkcleansize(size);
            rpt.junkcleannum(1);
            mReport.mAllCleanSize += size;
            if (junk) {
                mReport.mAllJunkCleanSize += size;
            }
            return true;
        }
    }

    static class RemoveSystemCacheTask extends RemoveTask {
        RemoveSystemCacheTask(JunkStandardReport report, int cleanType) {
            super(report, cleanType);
        }

        @Override
        void remove() {
            // Iterates over a copy so count can remove from the live list without breaking the
            // loop; each item is counted only if it is still present.
            for (CacheInfo info : new ArrayList<CacheInfo>(mReport.mSystemCacheList)) {
                if (count(mReport.mSystemCacheList, info, info.getSize(), mReport.mSystemCacheReport, true)) {
                    mReport.mSysCacheCleanCurSize += info.getSize();
                }
            }
        }
    }

    static class RemoveSystemCacheItemTask extends RemoveTask {
        final CacheInfo mItem;

        RemoveSystemCacheItemTask(JunkStandardReport report, CacheInfo item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            // The current-size field grows only when count found the item, so repeated requests do
            // not add twice.
            if (count(mReport.mSystemCacheList, mItem, mItem.getSize(), mReport.mSystemCacheReport, true)) {
                mReport.mSysCacheCleanCurSize += mItem.getSize();
            }
        }
    }

    static class RemoveSysFixedCacheTask extends RemoveTask {
        RemoveSysFixedCacheTask(JunkStandardReport report, int cleanType) {
            super(report, cleanType);
        }

        @Override
        void remove() {
            // Counts each fixed-cache item into the totals and its report; no current-size field
            // is kept for this category.
            for (CacheInfo info : new ArrayList<CacheInfo>(mReport.mSysFixedCacheList)) {
                count(mReport.mSysFixedCacheList, info, info.getSize(), mReport.mSysFixedCacheReport, true);
            }
        }
    }

    static class RemoveSysFixedCacheItemTask extends RemoveTask {
        final CacheInfo mItem;

        RemoveSysFixedCacheItemTask(JunkStandardReport report, CacheInfo item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            count(mReport.mSysFixedCacheList, mItem, mItem.getSize(), mReport.mSysFixedCacheReport, true);
        }
    }

    static class RemoveAppCacheItemTask extends RemoveTask {
        final CacheInfo mItem;

        RemoveAppCacheItemTask(JunkStandardReport report, CacheInfo item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            // The item's own flag picks both the list and the report, so an SD system cache item
            // is counted in category 9 and other app cache in category 2.
            boolean onCard = mItem.isSysCacheOnSdCard();
            if (count(onCard ? mReport.mSysCacheOnSdCardList : mReport.mAllCacheList, mItem, mItem.getSize(),
                    onCard ? mReport.mSysCacheOnSdReport : mReport.mCacheReport, true)) {
                mReport.mSdCacheCleanCurSize += mItem.getSize();
                // Only items actually removed are kept for reportAppCacheItems, which reports them
                // as cleaned.
                synchronized (mReport.mRemovedAppCacheInfoList) {
                    mReport.mRemovedAppCacheInfoList.add(mItem);
                }
            }
        }
    }

    static class RemoveTempFilesTask extends RemoveTask {
        final RubbishFile mItem;

        RemoveTempFilesTask(JunkStandardReport report, RubbishFile item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            // No current-size field is kept for temp files; the size reaches only mTempReport and
            // the two clean totals.
            count(mReport.mRubbishFileListForTempFiles, mItem, mItem.getSize(), mReport.mTempReport, true);
        }
    }

    static class RemoveAppLeftsTask extends RemoveTask {
        final RubbishFile mItem;

        RemoveAppLeftsTask(JunkStandardReport report, RubbishFile item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            // The flag selects the second-card list and report; either way the size goes into
            // mLeftOverCleanCurSize.
            boolean second = mItem.isOnSecondSdCard();
            if (count(second ? mReport.mRubbishFileListForAppLeftoversIn2ndSdCard : mReport.mRubbishFileListForAppLeftovers,
                    mItem, mItem.getSize(), second ? mReport.mResIn2ndSdCardReport : mReport.mResReport, true)) {
                mReport.mLeftOverCleanCurSize += mItem.getSize();
            }
        }
    }

    static class RemoveAdvFoldersTask extends RemoveTask {
        final RubbishFile mItem;

        RemoveAdvFoldersTask(JunkStandardReport report, RubbishFile item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            // Ad folders update only mAdvReport and the two clean totals.
            count(mReport.mRubbishFileListForAdvFolders, mItem, mItem.getSize(), mReport.mAdvReport, true);
        }
    }

    static class RemoveProcessTask extends RemoveTask {
        final ProcessModel mItem;

        RemoveProcessTask(JunkStandardReport report, ProcessModel item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            // junk is false here, so process memory reaches mAllCleanSize but never
            // mAllJunkCleanSize.
            if (count(mReport.mProcessList, mItem, mItem.getMemory(), mReport.mProcessReport, false)) {
                mReport.mProcCleanCurSize += mItem.getMemory();
            }
        }
    }

    static class RemoveApkTask extends RemoveTask {
        final APKModel mItem;

        RemoveApkTask(JunkStandardReport report, APKModel item, int cleanType) {
            super(report, cleanType);
            mItem = item;
        }

        @Override
        void remove() {
            // The APK's size is added to mApkCleanCurSize only after count confirms it was still
            // listed.
            if (count(mReport.mApkCleanItemInfos, mItem, mItem.getSize(), mReport.mApkReport, true)) {
                mReport.mApkCleanCurSize += mItem.getSize();
            }
        }
    }

    /**
     * The end of a clean: the cloud cache result, one record per item left, each category's clean
     * record with what is left of it, then the two size records.
     */
    static class ReportCleanTimeTask implements Runnable {
        final JunkStandardReport mReport;

        ReportCleanTimeTask(JunkStandardReport report) {
            mReport = report;
        }

        @Override
        public void run() {
            // The remaining sizes and counts are read here, on the consumer thread, so they
            // reflect every removal that ran before this task.
            JunkStandardReport r = mReport;
            r.reportAppCacheItems();
            r.reportRemainItems(r.mHadCleaned);
            report(r.mSystemCacheReport, 1, r.getSysCacheRemainSize(), r.getSysCacheRemainCount());
            report(r.mCacheReport, 2, r.getSdCacheRemainSize(), r.getSdCacheRemainCount());
            report(r.mResReport, 3, r.getAppLeftoverRemainSize(), r.getAppLeftoverRemainCount());
            report(r.mAdvReport, 4, r.getAdvRemainSize(), r.getAdvRemainCount());
            report(r.mTempReport, 5, r.getTempFilesSize(), r.getTempFilesCount());
            report(r.mApkReport, 6, r.getApkRemainSize(), r.getApkRemainCount());
            report(r.mProcessReport, 7, r.getProcessRemainSize(), r.getProcessRemainCount());
            report(r.mSysFixedCacheReport, 8, r.getSysFixedCacheRemainSize(), r.getSysFixedCacheRemainCount());
            report(r.mSysCacheOnSdReport, 9, r.getSysCacheOnSdRemainSize(), r.getSysCacheOnSdRemainCount());
            report(r.mResIn2ndSdCardReport, 10, r.getAppLeftoverRemainIn2ndSdCardSize(), r.getAppLeftoverRemainIn2ndSdCardCount());
            // 1 only when one-tap cleaning was used and the detail screen never was; one-tap
            // followed by a detail clean gives 0.
            int onlyButton = r.mbBigButtonClean && !r.mbDetailClean ? 1 : 0;
            r.mAllSizeReport.scansize(r.mAllScanSize).cleansize(r.mAllCleanSize).havecleaned(r.mHaveCleanedJunkStandard)
                    .iscompleted(r.mIsCompleteScan).onlybutton(onlyButton).type1((byte) 1).report();
            r.mAllJunkSizeReport.scansize(r.mAllJunkScanSize).cleansize(r.mAllJunkCleanSize).havecleaned(r.mHaveCleanedJunkStandard)
                    .iscompleted(r.mIsCompleteScan).onlybutton(onlyButton).type1((byte) 2).report();
        }

        /**
         * isclean is true when the report counted at least one cleaned item; the clean time is a
         * long narrowed to int, and files1 is the same mFC for every category.
         */
        private void report(cm_junkstd_cleannew rpt, int type, long leftSize, int leftNum) {
            rpt.type1(type).leftsize(leftSize).leftnum(leftNum).iscompleted(mReport.mIsCompleteScan)
                    .isclean(rpt.getcleannum() > 0).havecleaned(mReport.mHaveCleanedJunkStandard)
                    .onlybutton(mReport.mbBigButtonClean && !mReport.mbDetailClean ? 1 : 0)
                    .files1(mReport.mFC).cleantime(mReport.getTime(JunkReport.EnumCleanTask.PROC_STD).intValue())
                    .report();
        }
    }
}
