/*
 * Collects the results of a junk scan (app and system caches, rubbish files in three lists, APK
 * files and processes), reports sizes and counts over them, turns them into an ordered JunkModel
 * list for display, and hands checked items out one at a time for cleaning. Scan tasks set bits in
 * masks through setTaskActive and clear them through the onFinish methods, while onFoundItem and
 * onUpdateItem fill the lists. postMainThreadToInit builds the clean queues on the main thread
 * while holding a one-permit semaphore, and each getNext method waits on that semaphore before
 * polling its queue. A static slot keeps the last saved instance for ten minutes of uptime.
 */
package com.alterel.junkcleandata;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alterel.common.CleanedInfo;
import com.alterel.dao.DaoFactory;
import com.alterel.func.process.MemoryLastCleanHelper;
import com.alterel.func.process.ProcessModel;
import com.alterel.functionfragment.JunkModel;
import com.alterel.mguard.R;
import com.alterel.model.APKModel;
import com.alterel.scanengin.RubbishFileScanTask;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.CleanPath;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.PathEntry;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.AppContextHolder;
import com.keniu.security.root.RootCheckHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Semaphore;

import ks.cm.antivirus.main.AntivirusMainHelper;

public class JunkStandardDataManager
{
  /**
   * Lifetime of the saved instance in uptime milliseconds: 600000 ms is ten minutes, compared in
   * getRecentDataMgr against SystemClock.uptimeMillis.
   */
  private static long RECENT_DATA_VALID_TIME = 600000L;
  /**
   * Each task type is a distinct bit (1, 2, 4 up to 128), so several can be ORed into one mask;
   * e.g. system cache, rubbish and APK together give 1 | 4 | 8 = 13.
   */
  public static final int TASK_TYPE_APK = 8;
  public static final int TASK_TYPE_LOG_FILE = 128;
  public static final int TASK_TYPE_PROCESS = 16;
  public static final int TASK_TYPE_RUBBISH = 4;
  public static final int TASK_TYPE_SD_CACHE = 2;
  public static final int TASK_TYPE_SYS_CACHE = 1;
  public static final int TASK_TYPE_THUMBNAIL = 32;
  public static final int TASK_TYPE_TMP_FILE = 64;
  /**
   * This is the map key of the system cache summary group.
   */
  private static final String mSystemCacheName = "system_cache_clean_master_type";
  /**
   * The last instance stored by saveDatas and its save time; both are reset together on expiry in
   * getRecentDataMgr and by setRecentDataMgrInvalid.
   */
  private static JunkStandardDataManager smLastDataMgrStd = null;
  private static long smLastSaveTimeStd = 0L;
  /**
   * Count and size of cleaned advertising folders; removeItem also keeps matching pairs for
   * leftovers, SD card cache and system cache, and nothing else raises them.
   */
  private long mAdvCleanNum = 0L;
  private long mAdvCleanSize = 0L;
  /**
   * Added to the total in getAllItemNum only when the caller asks for advanced items.
   */
  private int mAdvanceScanItem = 0;
  private List<APKModel> mApkCleanItemInfos = new ArrayList<APKModel>();
  private List<String> mApkPathList = new ArrayList<String>();
  /**
   * The clean queues stay null until built; the getNext methods poll them, and most of them set
   * the field back to null once the queue is drained.
   */
  private Queue<APKModel> mAPKCleanPath = null;
  /**
   * Cache groups, one list per package in order of first discovery, plus the system cache summary
   * group that onFoundItem inserts at index 0. mAllCacheInfoMap holds the very same list objects
   * keyed by package name or by mSystemCacheName, so adding to or removing from a group is seen
   * through both.
   */
  private List<List<CacheInfo>> mAllCacheInfoList = new ArrayList<List<CacheInfo>>();
  private Map<String, List<CacheInfo>> mAllCacheInfoMap = new HashMap<String, List<CacheInfo>>();
  private Queue<CacheInfo> mCacheInfos = null;
  private Context mCtxContext = null;
  private long mLeftOverCleanNum = 0L;
  private long mLeftOverCleanSize = 0L;
  /**
   * One permit: postMainThreadToInit holds it until the main thread has built the queues, and
   * initCleanQueueSync passes through it to wait for that.
   */
  Semaphore mInitSemaphore = new Semaphore(1);
  private Queue<String> mPkgName = null;
  private List<ProcessModel> mProcessItemInfos = new ArrayList<ProcessModel>();
  /**
   * Processes reported by onFoundItemUnchecked; kept apart from mProcessItemInfos and never placed
   * in a clean queue.
   */
  private List<ProcessModel> mProcessItemsUnchecked = new ArrayList<ProcessModel>();
  /**
   * Filled by onFoundItem with list type 2; leftovers come with type 0 and temp files with type 1.
   */
  private List<RubbishFile> mRubbishFileListForAdvFolders = new ArrayList<RubbishFile>();
  private List<RubbishFile> mRubbishFileListForAppLeftovers = new ArrayList<RubbishFile>();
  private List<RubbishFile> mRubbishFileListForTempFiles = new ArrayList<RubbishFile>();
  private Queue<CleanPath> mRubbishCleanPath = null;
  private Queue<ProcessModel> mProcessModelClean = null;
  private Queue<CleanPath> mSdCardCleanPath = null;
  /**
   * Individual system cache items (info type 1); only their summary entry sits in
   * mAllCacheInfoList.
   */
  private List<CacheInfo> mSystemCacheList = new ArrayList<CacheInfo>();

  private long mSdCacheCleanNum = 0L;
  private long mSdCacheCleanSize = 0L;
  private long mSysCacheCleanNum = 0L;
  private long mSysCacheCleanSize = 0L;
  /**
   * Set by notifyStop while the scan is still running; makes finishScanTask treat the scan as
   * finished at once.
   */
  private boolean mStopFlag = false;
  private boolean mbCheckRoot = false;
  private boolean mbHaveReportScanData = false;
  private boolean mbScanFinish = false;
  private boolean mbStorageJunkScanFinish = false;
  /**
   * Bit masks of scan tasks still running; the storage mask gets every bit the full mask gets
   * except the process bit.
   */
  private int mActiveStorageJunkTaskMask = 0;
  private int mActiveTaskMask = 0;
  /**
   * Stays true unless the scan was stopped with tasks still active; saveDatas keeps only completed
   * scans.
   */
  private boolean mCompletedScan = true;

  public JunkStandardDataManager()
  {
    // Root state is read once here; getAllUnlockedPathsNum counts system cache items one by one
    // with root and as a single item without.
    this.mCtxContext = AppContextHolder.getInstance().getAppContext();
    this.mbCheckRoot = RootCheckHelper.getInstance().hasRoot();
  }

  private void addInfo2Cache(CacheInfo cacheInfo)
  {
    // Items are grouped by package name: the first item of a package starts a new group appended
    // to the end of mAllCacheInfoList and registered in the map, later ones join that group. E.g.
    // items for packages A, B, A give groups [A1, A2] and [B1].
    List<CacheInfo> cacheList = this.mAllCacheInfoMap.get(cacheInfo.getPackageName());
    if (cacheList != null)
    {
      cacheList.add(cacheInfo);
      return;
    }
    List<CacheInfo> newList = new ArrayList<CacheInfo>();
    this.mAllCacheInfoList.add(newList);
    newList.add(cacheInfo);
    this.mAllCacheInfoMap.put(cacheInfo.getPackageName(), newList);
  }

  /**
   * Sums the sizes of all APKs whether checked or not; a null or empty list gives 0.
   */
  public long calcApkSize(List<APKModel> list)
  {
    if ((list == null) || (list.isEmpty()))
      return 0L;
    long total = 0L;
    for (APKModel apkModel : list)
      total = apkModel.getSize() + total;
    return total;
  }

  /**
   * Sums only entries whose checked state equals the flag, skipping null entries; with checked
   * false it gives the size of the APKs left unchecked.
   */
  private long calcApkSize(List<APKModel> list, boolean checked)
  {
    if ((list == null) || (list.isEmpty()))
      return 0L;
    long total = 0L;
    for (APKModel apkModel : list)
    {
      if ((apkModel != null) && (apkModel.isChecked() == checked))
        total = apkModel.getSize() + total;
    }
    return total;
  }

  public long calcCacheSize(List<CacheInfo> list)
  {
    if ((list == null) || (list.isEmpty()))
      return 0L;
    long total = 0L;
    for (CacheInfo cacheInfo : list)
      total = cacheInfo.getSize() + total;
    return total;
  }

  private long calcCacheSize(List<CacheInfo> list, boolean checked)
  {
    if ((list == null) || (list.isEmpty()))
      return 0L;
    long total = 0L;
    for (CacheInfo cacheInfo : list)
    {
      // the summary entry (type 0) only aggregates the system cache items, so it is skipped
      if ((cacheInfo != null) && (cacheInfo.isCheck() == checked) && (cacheInfo.getInfoType() != 0))
        total = cacheInfo.getSize() + total;
    }
    return total;
  }

  /**
   * Sums the memory of every process in the list; null or empty gives 0.
   */
  public long calcProcessSize(List<ProcessModel> list)
  {
    if ((list == null) || (list.isEmpty()))
      return 0L;
    long total = 0L;
    for (ProcessModel processModel : list)
      total = processModel.getMemory() + total;
    return total;
  }

  private long calcRubbishSize(List<RubbishFile> list)
  {
    if ((list == null) || (list.isEmpty()))
      return 0L;
    long total = 0L;
    for (RubbishFile rubbishFile : list)
      total = rubbishFile.getSize() + total;
    return total;
  }

  /**
   * Same flag filter as the APK and cache variants, skipping null entries.
   */
  private long calcRubbishSize(List<RubbishFile> list, boolean checked)
  {
    if ((list == null) || (list.isEmpty()))
      return 0L;
    long total = 0L;
    for (RubbishFile rubbishFile : list)
    {
      if ((rubbishFile != null) && (rubbishFile.isCheck() == checked))
        total = rubbishFile.getSize() + total;
    }
    return total;
  }

  /**
   * Returns null when there are no APK results at all, but an empty queue when results exist and
   * none is checked; getNextAPKCleanInfo returns null in both cases.
   */
  private Queue<APKModel> getAPKCleanQueue()
  {
    if (this.mApkCleanItemInfos.isEmpty())
      return null;
    Queue<APKModel> queue = new LinkedList<APKModel>();
    for (APKModel apkModel : this.mApkCleanItemInfos)
    {
      if (apkModel.isChecked())
        queue.offer(apkModel);
    }
    return queue;
  }

  /**
   * Builds the package queue from checked system cache items in list order, skipping empty package
   * names and keeping duplicates; it starts with the main-thread check.
   */
  private Queue<String> getPackageNameQueue()
  {
    AntivirusMainHelper.checkMainThread();
    Queue<String> queue = new LinkedList<String>();
    Iterator<CacheInfo> iterator = this.mSystemCacheList.iterator();
    if (iterator == null)
      return null;
    while (iterator.hasNext())
    {
      CacheInfo cacheInfo = iterator.next();
      if ((cacheInfo != null) && (cacheInfo.isCheck()))
      {
        String packageName = cacheInfo.getPackageName();
        if (!TextUtils.isEmpty(packageName))
          queue.offer(packageName);
      }
    }
    return queue;
  }

  /**
   * Same filter as getPackageNameQueue but keeps the CacheInfo objects themselves, including those
   * with empty package names.
   */
  private Queue<CacheInfo> getCacheInfoQueue()
  {
    AntivirusMainHelper.checkMainThread();
    Queue<CacheInfo> queue = new LinkedList<CacheInfo>();
    Iterator<CacheInfo> iterator = this.mSystemCacheList.iterator();
    if (iterator == null)
      return null;
    while (iterator.hasNext())
    {
      CacheInfo cacheInfo = iterator.next();
      if ((cacheInfo != null) && (cacheInfo.isCheck()))
        queue.offer(cacheInfo);
    }
    return queue;
  }

  /**
   * Appends the checked items of one list to the queue in list order; used by getRubbishItemQueue.
   */
  private void getRubbishItem(Queue<RubbishFile> queue, List<RubbishFile> list)
  {
    Iterator<RubbishFile> iterator = list.iterator();
    if (iterator == null)
      return;
    while (iterator.hasNext())
    {
      RubbishFile rubbishFile = iterator.next();
      if ((rubbishFile != null) && (rubbishFile.isCheck()))
        queue.offer(rubbishFile);
    }
  }

  /**
   * Turns each checked rubbish item into one or more CleanPath entries that keep a reference to
   * the item. An item with an empty path list yields its single path, skipped when empty;
   * otherwise every non-empty PathEntry yields an entry with that entry's own clean type.
   */
  private void getRubbishPath(Queue<CleanPath> queue, List<RubbishFile> list)
  {
    Iterator<RubbishFile> iterator = list.iterator();
    if (iterator == null)
      return;
    while (iterator.hasNext())
    {
      RubbishFile rubbishFile = iterator.next();
      if ((rubbishFile != null) && (rubbishFile.isCheck()))
      {
        if (rubbishFile.getPathList().isEmpty())
        {
          String path = rubbishFile.getPath();
          int cleanType = rubbishFile.getCleanType();
          if (!TextUtils.isEmpty(path))
            queue.offer(new CleanPath(path, cleanType, rubbishFile));
          continue;
        }
        Iterator<PathEntry> entryIterator = rubbishFile.getPathEntries().iterator();
        if (entryIterator != null)
        {
          // every path after the first one of the same item is marked as a sub path
          boolean first = true;
          // The first flag flips only on a non-empty path, so for entries empty, /a, /b the head
          // is /a and only /b is marked as a sub path.
          while (entryIterator.hasNext())
          {
            PathEntry pathEntry = entryIterator.next();
            String path = pathEntry.getPath();
            int cleanType = pathEntry.getCleanType();
            if (!TextUtils.isEmpty(path))
            {
              CleanPath cleanPath = new CleanPath(path, cleanType, rubbishFile);
              if (first)
                first = false;
              else
                cleanPath.setSubPath(true);
              queue.offer(cleanPath);
            }
          }
        }
      }
    }
  }

  /**
   * Returns null only when all three lists are empty. Paths come out in the order advertising
   * folders, temp files, leftovers, which differs from the order of getRubbishItemQueue.
   */
  private Queue<CleanPath> getRubbishPathQueue()
  {
    if ((this.mRubbishFileListForTempFiles.isEmpty()) && (this.mRubbishFileListForAppLeftovers.isEmpty()) && (this.mRubbishFileListForAdvFolders.isEmpty()))
      return null;
    LinkedList<CleanPath> queue = new LinkedList<CleanPath>();
    getRubbishPath(queue, this.mRubbishFileListForAdvFolders);
    getRubbishPath(queue, this.mRubbishFileListForTempFiles);
    getRubbishPath(queue, this.mRubbishFileListForAppLeftovers);
    return queue;
  }

  /**
   * Adds every item with a non-empty file path, checked or not, unlike the path queue builder
   * below which takes checked items only.
   */
  public void getSdCardCacheListItemQueue(List<CacheInfo> list, Queue<CacheInfo> queue)
  {
    Iterator<CacheInfo> iterator = list.iterator();
    if (iterator == null)
      return;
    while (iterator.hasNext())
    {
      CacheInfo cacheInfo = iterator.next();
      if ((cacheInfo != null) && (!TextUtils.isEmpty(cacheInfo.getFilePath())))
        queue.offer(cacheInfo);
    }
  }

  /**
   * Expands each checked cache item into clean paths: a non-empty path list gives one entry per
   * non-empty path with all but the first marked as sub paths, otherwise the item's single file
   * path is used. All entries of one item share its clean type.
   */
  private void getSdCardCacheListPathQueue(List<CacheInfo> list, Queue<CleanPath> queue)
  {
    Iterator<CacheInfo> iterator = list.iterator();
    if (iterator == null)
      return;
    while (iterator.hasNext())
    {
      CacheInfo cacheInfo = iterator.next();
      if ((cacheInfo != null) && (cacheInfo.isCheck()))
      {
        int cleanType = cacheInfo.getCleanType();
        List<String> pathList = cacheInfo.getPathList();
        if ((pathList != null) && (!pathList.isEmpty()))
        {
          Iterator<String> pathIterator = pathList.iterator();
          if (pathIterator != null)
          {
            // every path after the first one of the same item is marked as a sub path
            boolean first = true;
            while (pathIterator.hasNext())
            {
              String path = pathIterator.next();
              if (!TextUtils.isEmpty(path))
              {
                CleanPath cleanPath = new CleanPath(path, cleanType, cacheInfo);
                if (first)
                  first = false;
                else
                  cleanPath.setSubPath(true);
                queue.offer(cleanPath);
              }
            }
          }
          continue;
        }
        String path = cacheInfo.getFilePath();
        if (!TextUtils.isEmpty(path))
          queue.offer(new CleanPath(path, cleanType, cacheInfo));
      }
    }
  }

  /**
   * Returns the saved instance while it is younger than RECENT_DATA_VALID_TIME, otherwise clears
   * the slot. E.g. saved at uptime 1000000 and asked at 1700000: the difference 700000 is at least
   * 600000, so the slot is cleared and null is returned.
   */
  public static JunkStandardDataManager getRecentDataMgr()
  {
    if (smLastDataMgrStd != null)
    {
      if (smLastDataMgrStd == null)
        return smLastDataMgrStd;
      if (SystemClock.uptimeMillis() - smLastSaveTimeStd >= RECENT_DATA_VALID_TIME)
      {
        smLastSaveTimeStd = 0L;
        smLastDataMgrStd = null;
        return null;
      }
      return smLastDataMgrStd;
    }
    return null;
  }

  /**
   * As with APKs, null means no processes were found and an empty queue means none is checked.
   */
  private Queue<ProcessModel> getProcessModelCleanQueue()
  {
    if (this.mProcessItemInfos.isEmpty())
      return null;
    Queue<ProcessModel> queue = new LinkedList<ProcessModel>();
    for (ProcessModel processModel : this.mProcessItemInfos)
    {
      if (processModel.isChecked())
        queue.offer(processModel);
    }
    return queue;
  }

  /**
   * Each checked APK adds one to the path count; null lists and null entries add nothing.
   */
  private int getUnlockedApkPaths(List<APKModel> list)
  {
    int count = 0;
    if (list != null)
    {
      for (APKModel apkModel : list)
      {
        if ((apkModel != null) && (apkModel.isChecked()))
          count++;
      }
    }
    return count;
  }

  private int getUnlockedCachePaths(List<CacheInfo> list)
  {
    int count = 0;
    if (list != null)
    {
      for (CacheInfo cacheInfo : list)
      {
        if ((cacheInfo != null) && (cacheInfo.isCheck()))
          count++;
      }
    }
    return count;
  }

  /**
   * A checked item adds the size of its path list, or 1 when that list is empty; e.g. checked
   * items with 3 paths and with none give 4.
   */
  private int getUnlockedRubbishPaths(List<RubbishFile> list)
  {
    int count = 0;
    if (list != null)
    {
      for (RubbishFile rubbishFile : list)
      {
        if ((rubbishFile != null) && (rubbishFile.isCheck()))
          count = !rubbishFile.getPathList().isEmpty() ? rubbishFile.getPathList().size() + count : count + 1;
      }
    }
    return count;
  }

  /**
   * Builds a queue for one package only if no SD card queue exists yet, so a queue already built
   * for all packages is used as it is.
   */
  public void initSdCardCachePathQueue(String packageName)
  {
    if (this.mSdCardCleanPath == null)
      this.mSdCardCleanPath = getSdCardCachePathQueue(packageName);
  }

  /**
   * Removes the first element that is the very same object, compared by reference, and reports
   * whether one was found.
   */
  private boolean removeCacheItem(CacheInfo cacheInfo, List<CacheInfo> list)
  {
    boolean removed = false;
    if (!list.isEmpty())
    {
      Iterator<CacheInfo> iterator = list.iterator();
      if (iterator != null)
      {
        while (iterator.hasNext())
        {
          if (iterator.next() == cacheInfo)
          {
            iterator.remove();
            removed = true;
            break;
          }
        }
      }
    }
    return removed;
  }

  /**
   * Replaces the element identical to oldItem at its position; if none is found the new item is
   * appended, so the result is true either way.
   */
  private boolean replaceItem(List<RubbishFile> list, RubbishFile oldItem, RubbishFile newItem)
  {
    for (int i = 0; i < list.size(); i++)
    {
      if (list.get(i) == oldItem)
      {
        list.set(i, newItem);
        return true;
      }
    }
    list.add(newItem);
    return true;
  }

  /**
   * Clears the finished task's bit; once no bit is left, or a stop was requested, the scan counts
   * as finished. E.g. mask 13 (bits 1, 4, 8) becomes 9 after the rubbish task ends and the scan
   * goes on; if a stop was requested at that point, mCompletedScan turns false.
   */
  private void finishScanTask(int taskType)
  {
    this.mActiveTaskMask &= ~taskType;
    if ((this.mActiveTaskMask == 0) || (this.mStopFlag))
    {
      if ((this.mActiveTaskMask != 0) && (this.mStopFlag))
        this.mCompletedScan = false;
      this.mbScanFinish = true;
      // Marks the results as reported the first time a finish finds at least one item.
      if ((getAllItemNum(false) != 0) && (!this.mbHaveReportScanData))
        this.mbHaveReportScanData = true;
    }
  }

  /**
   * Same rule as finishScanTask, applied to the storage mask, which never holds the process bit.
   */
  private void finishStorageJunkScanTask(int taskType)
  {
    this.mActiveStorageJunkTaskMask &= ~taskType;
    if ((this.mActiveStorageJunkTaskMask == 0) || (this.mStopFlag))
      this.mbStorageJunkScanFinish = true;
  }

  public static void setRecentDataMgrInvalid()
  {
    smLastSaveTimeStd = 0L;
    smLastDataMgrStd = null;
  }

  /**
   * Stores or clears the lock of an item through the junk lock DAO and returns what the DAO
   * returns; null items and unknown kinds give false. The key depends on the kind: SD card cache
   * items (type 2) use the cache id when it is non-zero and the file path otherwise, other cache
   * items use their package name, APKs their path.
   */
  public static boolean lockItem(Object item, boolean locked)
  {
    boolean result = false;
    if (item != null)
    {
      Context context = AppContextHolder.getInstance().getAppContext();
      if (item instanceof CacheInfo)
      {
        CacheInfo cacheInfo = (CacheInfo)item;
        if (cacheInfo.getInfoType() == 2)
        {
          if (cacheInfo.getCacheId() != 0)
            result = DaoFactory.getJunkLockedDao(context).lock(cacheInfo.getCacheId(), locked);
          else
            result = DaoFactory.getJunkLockedDao(context).lock(cacheInfo.getFilePath(), locked);
        }
        else
        {
          result = DaoFactory.getJunkLockedDao(context).lock(cacheInfo.getPackageName(), locked);
        }
      }
      else if (item instanceof RubbishFile)
      {
        RubbishFile rubbishFile = (RubbishFile)item;
        // Rubbish types 0 and 2 lock by key, types 1 and 3 by path; any other type locks nothing
        // and the result stays false.
        switch (rubbishFile.getType())
        {
        case 0:
          result = DaoFactory.getJunkLockedDao(context).lock(rubbishFile.getKey(), locked);
          break;
        case 1:
          result = DaoFactory.getJunkLockedDao(context).lock(rubbishFile.getPath(), locked);
          break;
        case 2:
          result = DaoFactory.getJunkLockedDao(context).lock(rubbishFile.getKey(), locked);
          break;
        case 3:
          result = DaoFactory.getJunkLockedDao(context).lock(rubbishFile.getPath(), locked);
          break;
        default:
          break;
        }
      }
      else if (item instanceof APKModel)
      {
        APKModel apkModel = (APKModel)item;
        result = DaoFactory.getJunkLockedDao(context).lock(apkModel.getPath(), locked);
      }
    }
    return result;
  }

  /**
   * Null entries are skipped, and the summary entry is not touched here; checkSysCache sets that
   * one.
   */
  public void checkAllSysCacheItems(boolean checked)
  {
    AntivirusMainHelper.checkMainThread();
    for (CacheInfo cacheInfo : this.mSystemCacheList)
    {
      if (cacheInfo != null)
        cacheInfo.setCheck(checked);
    }
  }

  /**
   * Sets the check state of the summary entry only; onFoundItem creates the group with that entry
   * first, and before the first system cache item is found nothing happens.
   */
  public void checkSysCache(boolean checked)
  {
    List<CacheInfo> cacheList = this.mAllCacheInfoMap.get(mSystemCacheName);
    if (cacheList == null)
      return;
    CacheInfo cacheInfo = cacheList.get(0);
    if (cacheInfo != null)
    {
      if (cacheInfo.getInfoType() != 0)
        return;
      cacheInfo.setCheck(checked);
    }
  }

  /**
   * Checks the summary once every non-null system cache item is checked; with an empty list the
   * loop passes and the summary, if present, is checked.
   */
  public void checkSysCacheIfAllChecked()
  {
    AntivirusMainHelper.checkMainThread();
    for (CacheInfo cacheInfo : this.mSystemCacheList)
    {
      if ((cacheInfo != null) && (!cacheInfo.isCheck()))
        return;
    }
    checkSysCache(true);
  }

  /**
   * Returns 0 while the map is empty, otherwise the item count of all groups, the summary entry
   * included.
   */
  private int getAllCacheInfoCount()
  {
    int count = 0;
    if (!this.mAllCacheInfoMap.isEmpty())
    {
      for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
        count += this.mAllCacheInfoList.get(i).size();
    }
    return count;
  }

  /**
   * Counts cache group entries, the summary included, plus all rubbish and APK items; processes
   * are not counted. E.g. a summary group of 1, an app group of 3, 2 temp files and 1 APK give 7.
   */
  public int getAllItemNum(boolean includeAdvanced)
  {
    int count = getAllCacheInfoCount() + this.mRubbishFileListForTempFiles.size() + this.mRubbishFileListForAppLeftovers.size() + this.mRubbishFileListForAdvFolders.size() + this.mApkCleanItemInfos.size();
    int result = count;
    if (includeAdvanced)
      result = count + this.mAdvanceScanItem;
    return result;
  }

  /**
   * Adds up all sizes including process memory; the cache part counts the summary entry, whose
   * size already holds the system cache items' sizes, and those items are not added again since
   * they sit outside mAllCacheInfoList.
   */
  public long getAllItemSize()
  {
    return 0L + calcCacheSize(this.mAllCacheInfoMap) + calcRubbishSize(this.mRubbishFileListForTempFiles) + calcRubbishSize(this.mRubbishFileListForAppLeftovers) + calcRubbishSize(this.mRubbishFileListForAdvFolders) + calcApkSize(this.mApkCleanItemInfos) + calcProcessSize(this.mProcessItemInfos);
  }

  /**
   * Same sum as getAllItemSize without process memory.
   */
  public long getAllStorageJunkItemSize()
  {
    return 0L + calcCacheSize(this.mAllCacheInfoMap) + calcRubbishSize(this.mRubbishFileListForTempFiles) + calcRubbishSize(this.mRubbishFileListForAppLeftovers) + calcRubbishSize(this.mRubbishFileListForAdvFolders) + calcApkSize(this.mApkCleanItemInfos);
  }

  public List<String> getApkPathList()
  {
    return this.mApkPathList;
  }

  /**
   * Sums sizes of checked items: cache groups skip the summary entry, and the system cache items
   * are added from their own list instead.
   */
  public long getAllUnlockedItemSize()
  {
    return 0L + calcUnlockedCacheSize(this.mAllCacheInfoMap) + calcCacheSize(this.mSystemCacheList, true) + calcRubbishSize(this.mRubbishFileListForTempFiles, true) + calcRubbishSize(this.mRubbishFileListForAppLeftovers, true) + calcRubbishSize(this.mRubbishFileListForAdvFolders, true) + calcApkSize(this.mApkCleanItemInfos, true);
  }

  /**
   * Size of unchecked storage items; system cache items are not part of it, since only their
   * summary entry is in mAllCacheInfoList and the checked-state sum skips that entry.
   */
  public long getAllUncheckedStorageJunkItemSize()
  {
    return 0L + calcUncheckedCacheSize(this.mAllCacheInfoMap) + calcRubbishSize(this.mRubbishFileListForTempFiles, false) + calcRubbishSize(this.mRubbishFileListForAppLeftovers, false) + calcRubbishSize(this.mRubbishFileListForAdvFolders, false) + calcApkSize(this.mApkCleanItemInfos, false);
  }

  /**
   * The map is only tested for emptiness; the sum runs over mAllCacheInfoList, which holds the
   * same groups.
   */
  public long calcUncheckedCacheSize(Map<String, List<CacheInfo>> map)
  {
    long total = 0L;
    if (!map.isEmpty())
    {
      for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
        total += calcCacheSize(this.mAllCacheInfoList.get(i), false);
    }
    return total;
  }

  /**
   * Checked sizes per group, summary entries skipped; the map again only serves as the emptiness
   * test.
   */
  public long calcUnlockedCacheSize(Map<String, List<CacheInfo>> map)
  {
    long total = 0L;
    if (!map.isEmpty())
    {
      for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
        total += calcCacheSize(this.mAllCacheInfoList.get(i), true);
    }
    return total;
  }

  /**
   * Sums every entry of every group, the summary entry included.
   */
  public long calcCacheSize(Map<String, List<CacheInfo>> map)
  {
    long total = 0L;
    if (!map.isEmpty())
    {
      for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
        total += calcCacheSize(this.mAllCacheInfoList.get(i));
    }
    return total;
  }

  /**
   * Counts paths to clean: checked items of each cache group other than the summary group, then
   * the system cache, then checked rubbish paths and checked APKs. E.g. 5 system items of which 2
   * are checked add 2 with root and 1 without, and without root they add 1 even when none is
   * checked.
   */
  public int getAllUnlockedPathsNum()
  {
    AntivirusMainHelper.checkMainThread();
    int count = 0;
    for (List<CacheInfo> cacheList : this.mAllCacheInfoList)
    {
      // The system cache summary group is counted below, with the system cache.
      if (cacheList != null && (cacheList.isEmpty() || cacheList.get(0).getInfoType() != 0))
        count = getUnlockedCachePaths(cacheList) + count;
    }
    // without root the system cache is cleaned as one single item
    return (this.mbCheckRoot ? getUnlockedCachePaths(this.mSystemCacheList) + count : count + (this.mSystemCacheList.isEmpty() ? 0 : 1)) + getUnlockedRubbishPaths(this.mRubbishFileListForTempFiles) + getUnlockedRubbishPaths(this.mRubbishFileListForAppLeftovers) + getUnlockedRubbishPaths(this.mRubbishFileListForAdvFolders) + getUnlockedApkPaths(this.mApkCleanItemInfos);
  }

  /**
   * Returns the processes reported unchecked plus those in the main list that are not checked, and
   * as a side effect sets each of the latter to checked.
   */
  public List<ProcessModel> getAllUnCheckedProcess()
  {
    ArrayList<ProcessModel> result = new ArrayList<ProcessModel>();
    result.addAll(this.mProcessItemsUnchecked);
    for (ProcessModel processModel : this.mProcessItemInfos)
    {
      if (!processModel.isChecked())
      {
        processModel.setChecked(true);
        result.add(processModel);
      }
    }
    return result;
  }

  /**
   * True when nothing is checked anywhere; summary entries in the cache groups are skipped because
   * the system items are tested on their own. Empty results give true.
   */
  public boolean isAllItemLocked()
  {
    AntivirusMainHelper.checkMainThread();
    for (List<CacheInfo> cacheList : this.mAllCacheInfoList)
    {
      for (CacheInfo cacheInfo : cacheList)
      {
        if ((cacheInfo.getInfoType() != 0) && (cacheInfo.isCheck()))
          return false;
      }
    }
    for (CacheInfo cacheInfo : this.mSystemCacheList)
    {
      if (cacheInfo.isCheck())
        return false;
    }
    for (RubbishFile rubbishFile : this.mRubbishFileListForTempFiles)
    {
      if (rubbishFile.isCheck())
        return false;
    }
    for (RubbishFile rubbishFile : this.mRubbishFileListForAppLeftovers)
    {
      if (rubbishFile.isCheck())
        return false;
    }
    for (RubbishFile rubbishFile : this.mRubbishFileListForAdvFolders)
    {
      if (rubbishFile.isCheck())
        return false;
    }
    for (APKModel apkModel : this.mApkCleanItemInfos)
    {
      if (apkModel.isChecked())
        return false;
    }
    return true;
  }

  /**
   * Sums leftover sizes, ignoring zero or negative values.
   */
  public long getAppLeftoverRemainSize()
  {
    long total = 0L;
    for (RubbishFile rubbishFile : this.mRubbishFileListForAppLeftovers)
      total = rubbishFile.getSize() > 0L ? rubbishFile.getSize() + total : total;
    return total;
  }

  /**
   * Adds every APK size as it is, whereas getApkRemainSize below skips non-positive sizes.
   */
  public long getApkLeftSize()
  {
    return calcApkSize(this.mApkCleanItemInfos);
  }

  public long getApkRemainSize()
  {
    long total = 0L;
    for (APKModel apkModel : this.mApkCleanItemInfos)
      total = apkModel.getSize() > 0L ? apkModel.getSize() + total : total;
    return total;
  }

  public List<ProcessModel> getAllProcess()
  {
    return this.mProcessItemInfos;
  }

  /**
   * Sums advertising folder sizes, ignoring zero or negative values.
   */
  public long getAdvRemainSize()
  {
    long total = 0L;
    for (RubbishFile rubbishFile : this.mRubbishFileListForAdvFolders)
      total = rubbishFile.getSize() > 0L ? rubbishFile.getSize() + total : total;
    return total;
  }

  /**
   * Builds the display list in a fixed order: a hidden memory category and hidden process rows,
   * the cache category, the system cache summary row, app cache rows, advertising and temp rows,
   * the residual category and rows, then the APK category and rows. When anything was added, an
   * extra category goes to the front and an other category with an advanced junk row to the end.
   */
  public ArrayList<JunkModel> convertToJunkModelList(boolean sort, int type)
  {
    AntivirusMainHelper.checkMainThread();
    ArrayList<JunkModel> resultList = new ArrayList<JunkModel>();
    JunkStandardAdviceProvider adviceProvider = new JunkStandardAdviceProvider();
    if (!this.mProcessItemInfos.isEmpty())
    {
      JunkModel categoryModel = JunkModel.createCategoryModel(JunkModel.CATEGORY_TYPE_MEMORY_JUNK, this.mProcessItemInfos.size());
      categoryModel.setCategoryHidden(true);
      resultList.add(categoryModel);
      ArrayList<JunkModel> processModels = new ArrayList<JunkModel>(this.mProcessItemInfos.size());
      for (int i = 0; i < this.mProcessItemInfos.size(); i++)
      {
        ProcessModel processModel = this.mProcessItemInfos.get(i);
        JunkModel junkModel = new JunkModel();
        junkModel.setType(JunkModel.TYPE_PROCESS);
        junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_MEMORY_JUNK);
        junkModel.setProcessModel(processModel);
        junkModel.setHidden(true);
        junkModel.setBelongList(this.mProcessItemInfos);
        processModels.add(junkModel);
      }
      if (sort)
        Collections.sort(processModels);
      resultList.addAll(processModels);
    }
    // The cache category count is the number of cache groups, the summary group included, plus
    // advertising and temp items; e.g. 1 summary group, 2 app groups and 3 temp files give 6.
    int cacheCategoryCount = this.mAllCacheInfoList.size() + this.mRubbishFileListForAdvFolders.size() + this.mRubbishFileListForTempFiles.size();
    if (cacheCategoryCount > 0)
      resultList.add(JunkModel.createCategoryModel(JunkModel.CATEGORY_TYPE_CACHE, cacheCategoryCount));
    if (this.mAllCacheInfoList.size() > 0)
    {
      ArrayList<JunkModel> cacheModels = new ArrayList<JunkModel>(this.mAllCacheInfoList.size());
      for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
      {
        List<CacheInfo> cacheList = this.mAllCacheInfoList.get(i);
        if ((cacheList != null) && (cacheList.size() > 0))
        {
          CacheInfo cacheInfo = cacheList.get(0);
          // Only the group at index 0 can be the system summary group, since onFoundItem always
          // inserts it there.
          if ((i == 0) && (cacheInfo.getInfoType() == 0))
          {
            JunkModel junkModel = new JunkModel();
            junkModel.setType(JunkModel.TYPE_SYSTEM_CACHE);
            junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_CACHE);
            junkModel.setCacheInfo(cacheInfo);
            junkModel.setChildList(this.mSystemCacheList);
            junkModel.setBelongList(this.mAllCacheInfoList);
            resultList.add(junkModel);
            // Sorting here reorders mSystemCacheList itself, so queues built from it later follow
            // the sorted order.
            if (sort)
              Collections.sort(this.mSystemCacheList);
          }
          else
          {
            JunkModel junkModel = new JunkModel();
            junkModel.setType(JunkModel.TYPE_APP_CACHE);
            junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_CACHE);
            junkModel.setCacheInfo(cacheInfo);
            junkModel.setChildList(cacheList);
            junkModel.setBelongList(this.mAllCacheInfoList);
            junkModel.setAdviceStr(adviceProvider.getAdviceStr(cacheInfo.getPackageName()));
            junkModel.setAdviceContentStr(adviceProvider.getAdviceStrContent(cacheInfo.getPackageName()));
            cacheModels.add(junkModel);
            // The group is sorted in place after its first entry was taken as the row's entry, so
            // a later conversion may pick a different first entry.
            if (sort)
              Collections.sort(cacheList);
          }
        }
      }
      // Rows are sorted within their own section only; the order of the sections stays fixed.
      if (sort)
        Collections.sort(cacheModels);
      resultList.addAll(cacheModels);
    }
    if (this.mRubbishFileListForAdvFolders.size() > 0)
    {
      ArrayList<JunkModel> advModels = new ArrayList<JunkModel>(this.mRubbishFileListForAdvFolders.size());
      for (int i = 0; i < this.mRubbishFileListForAdvFolders.size(); i++)
      {
        RubbishFile rubbishFile = this.mRubbishFileListForAdvFolders.get(i);
        JunkModel junkModel = new JunkModel();
        junkModel.setType(JunkModel.TYPE_AD_FILE);
        junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_CACHE);
        junkModel.setSdcardRubbishResult(rubbishFile);
        junkModel.setBelongList(this.mRubbishFileListForAdvFolders);
        advModels.add(junkModel);
      }
      if (sort)
        Collections.sort(advModels);
      resultList.addAll(advModels);
    }
    if (this.mRubbishFileListForTempFiles.size() > 0)
    {
      ArrayList<JunkModel> tempModels = new ArrayList<JunkModel>(this.mRubbishFileListForTempFiles.size());
      for (int i = 0; i < this.mRubbishFileListForTempFiles.size(); i++)
      {
        RubbishFile rubbishFile = this.mRubbishFileListForTempFiles.get(i);
        JunkModel junkModel = new JunkModel();
        junkModel.setType(JunkModel.TYPE_TEMP_FILE);
        junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_CACHE);
        junkModel.setSdcardRubbishResult(rubbishFile);
        junkModel.setBelongList(this.mRubbishFileListForTempFiles);
        tempModels.add(junkModel);
      }
      if (sort)
        Collections.sort(tempModels);
      resultList.addAll(tempModels);
    }
    if (this.mRubbishFileListForAppLeftovers.size() > 0)
    {
      resultList.add(JunkModel.createCategoryModel(JunkModel.CATEGORY_TYPE_RESIDUAL, this.mRubbishFileListForAppLeftovers.size()));
      ArrayList<JunkModel> leftoverModels = new ArrayList<JunkModel>(this.mRubbishFileListForAppLeftovers.size());
      for (int i = 0; i < this.mRubbishFileListForAppLeftovers.size(); i++)
      {
        RubbishFile rubbishFile = this.mRubbishFileListForAppLeftovers.get(i);
        JunkModel junkModel = new JunkModel();
        junkModel.setType(JunkModel.TYPE_APP_LEFT);
        junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_RESIDUAL);
        junkModel.setSdcardRubbishResult(rubbishFile);
        junkModel.setBelongList(this.mRubbishFileListForAppLeftovers);
        leftoverModels.add(junkModel);
      }
      if (sort)
        Collections.sort(leftoverModels);
      resultList.addAll(leftoverModels);
    }
    if (this.mApkCleanItemInfos.size() > 0)
    {
      resultList.add(JunkModel.createCategoryModel(JunkModel.CATEGORY_TYPE_APK, this.mApkCleanItemInfos.size()));
      ArrayList<JunkModel> apkModels = new ArrayList<JunkModel>(this.mApkCleanItemInfos.size());
      for (int i = 0; i < this.mApkCleanItemInfos.size(); i++)
      {
        APKModel apkModel = this.mApkCleanItemInfos.get(i);
        JunkModel junkModel = new JunkModel();
        junkModel.setType(JunkModel.TYPE_APK_FILE);
        junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_APK);
        junkModel.setApkModel(apkModel);
        junkModel.setBelongList(this.mApkCleanItemInfos);
        apkModels.add(junkModel);
      }
      if (sort)
        Collections.sort(apkModels);
      resultList.addAll(apkModels);
    }
    // Both markers depend only on whether any row exists, so a scan without results gives an empty
    // list.
    if (!resultList.isEmpty())
      resultList.add(0, JunkModel.createCategoryModel(JunkModel.CATEGORY_TYPE_ALTER_SYSTEM, 0));
    if (!resultList.isEmpty())
    {
      resultList.add(JunkModel.createCategoryModel(JunkModel.CATEGORY_TYPE_OTHER, 0));
      JunkModel junkModel = new JunkModel();
      junkModel.setType(JunkModel.TYPE_ADVANCED_JUNK);
      junkModel.setCategoryType(JunkModel.CATEGORY_TYPE_OTHER);
      resultList.add(junkModel);
    }
    return resultList;
  }

  /**
   * When the queue is missing this waits for the main-thread build; initCleanQueueSync does not
   * build it itself. Once polling finds the queue empty the field is reset to null, and later
   * calls return null until a queue is built again.
   */
  public APKModel getNextAPKCleanInfo()
  {
    if (this.mAPKCleanPath == null)
      initCleanQueueSync(TASK_TYPE_APK);
    if (this.mAPKCleanPath == null)
      return null;
    APKModel apkModel = this.mAPKCleanPath.poll();
    if (apkModel == null)
      this.mAPKCleanPath = null;
    return apkModel;
  }

  /**
   * Unlike most getNext methods, this queue is not reset when drained, so further calls keep
   * returning null from poll.
   */
  public CacheInfo getNextCacheInfo()
  {
    if (this.mCacheInfos == null)
      initCleanQueueSync(TASK_TYPE_SYS_CACHE);
    if (this.mCacheInfos == null)
      return null;
    return this.mCacheInfos.poll();
  }

  public ProcessModel getNextProcessModel()
  {
    if (this.mProcessModelClean == null)
      initCleanQueueSync(TASK_TYPE_PROCESS);
    if (this.mProcessModelClean == null)
      return null;
    ProcessModel processModel = this.mProcessModelClean.poll();
    if (processModel == null)
      this.mProcessModelClean = null;
    return processModel;
  }

  public CleanPath getNextRubbishPath()
  {
    if (this.mRubbishCleanPath == null)
      initCleanQueueSync(TASK_TYPE_RUBBISH);
    if (this.mRubbishCleanPath == null)
      return null;
    CleanPath cleanPath = this.mRubbishCleanPath.poll();
    if (cleanPath == null)
      this.mRubbishCleanPath = null;
    return cleanPath;
  }

  public CleanPath getNextSdCardCachePath()
  {
    if (this.mSdCardCleanPath == null)
      initCleanQueueSync(TASK_TYPE_SD_CACHE);
    if (this.mSdCardCleanPath == null)
      return null;
    CleanPath cleanPath = this.mSdCardCleanPath.poll();
    if (cleanPath == null)
      this.mSdCardCleanPath = null;
    return cleanPath;
  }

  /**
   * Uses a queue limited to one package when none exists; after it drains, the reset lets the next
   * call build a queue for another package. E.g. draining package A and then asking for B builds
   * B's queue.
   */
  public CleanPath getNextSdCardCachePath(String packageName)
  {
    initSdCardCachePathQueue(packageName);
    if (this.mSdCardCleanPath == null)
      return null;
    CleanPath cleanPath = this.mSdCardCleanPath.poll();
    if (cleanPath == null)
      this.mSdCardCleanPath = null;
    return cleanPath;
  }

  /**
   * Shares the system cache build with getNextCacheInfo and, like it, keeps the drained queue
   * instead of resetting it.
   */
  public String getNextPackageName()
  {
    if (this.mPkgName == null)
      initCleanQueueSync(TASK_TYPE_SYS_CACHE);
    if (this.mPkgName == null)
      return null;
    return this.mPkgName.poll();
  }

  /**
   * Checked rubbish items, not paths, in the order temp files, leftovers, advertising folders;
   * null when all three lists are empty.
   */
  public Queue<RubbishFile> getRubbishItemQueue()
  {
    if ((this.mRubbishFileListForTempFiles.isEmpty()) && (this.mRubbishFileListForAppLeftovers.isEmpty()) && (this.mRubbishFileListForAdvFolders.isEmpty()))
      return null;
    LinkedList<RubbishFile> queue = new LinkedList<RubbishFile>();
    getRubbishItem(queue, this.mRubbishFileListForTempFiles);
    getRubbishItem(queue, this.mRubbishFileListForAppLeftovers);
    getRubbishItem(queue, this.mRubbishFileListForAdvFolders);
    return queue;
  }

  /**
   * Collects every cache item with a file path across all groups, checked or not; null when there
   * are no groups.
   */
  public Queue<CacheInfo> getSdCardCacheItemQueue()
  {
    if (this.mAllCacheInfoMap.isEmpty())
      return null;
    LinkedList<CacheInfo> queue = new LinkedList<CacheInfo>();
    for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
      getSdCardCacheListItemQueue(this.mAllCacheInfoList.get(i), queue);
    return queue;
  }

  /**
   * Paths of checked items across all groups in group order; null when there are no groups.
   */
  public Queue<CleanPath> getSdCardCachePathQueue()
  {
    if (this.mAllCacheInfoMap.isEmpty())
      return null;
    LinkedList<CleanPath> queue = new LinkedList<CleanPath>();
    for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
      getSdCardCacheListPathQueue(this.mAllCacheInfoList.get(i), queue);
    return queue;
  }

  /**
   * Null when there are no groups at all, but an empty queue when the package has no group.
   */
  public Queue<CleanPath> getSdCardCachePathQueue(String packageName)
  {
    if (this.mAllCacheInfoMap.isEmpty())
      return null;
    List<CacheInfo> cacheList = this.mAllCacheInfoMap.get(packageName);
    LinkedList<CleanPath> queue = new LinkedList<CleanPath>();
    if (cacheList != null)
      getSdCardCacheListPathQueue(cacheList, queue);
    return queue;
  }

  /**
   * Counts only SD card cache items (type 2) with positive sizes.
   */
  public long getSdCacheRemainSize()
  {
    long total = 0L;
    for (List<CacheInfo> cacheList : this.mAllCacheInfoList)
    {
      for (CacheInfo cacheInfo : cacheList)
      {
        if ((cacheInfo.getInfoType() == 2) && (cacheInfo.getSize() > 0L))
          total += cacheInfo.getSize();
      }
    }
    return total;
  }

  public long getSysCacheRemainSize()
  {
    long total = 0L;
    // Sums every system cache item from their own list; the summary entry is not part of it.
    for (CacheInfo cacheInfo : this.mSystemCacheList)
      total = cacheInfo.getSize() + total;
    return total;
  }

  public int getSysCacheRemainCount()
  {
    return this.mSystemCacheList.size();
  }

  public int getSdCacheRemainCount()
  {
    // Counts entries of all groups; e.g. a summary group of 1 and app groups of 2 and 3 give 6,
    // and subtracting the summary gives 5.
    int count = 0;
    for (List<CacheInfo> cacheList : this.mAllCacheInfoList)
      count = cacheList.size() + count;
    // the system cache summary entry is not counted
    return this.mSystemCacheList.size() > 0 ? count - 1 : count;
  }

  public int getAppLeftoverRemainCount()
  {
    return this.mRubbishFileListForAppLeftovers.size();
  }

  public int getAdvRemainCount()
  {
    return this.mRubbishFileListForAdvFolders.size();
  }

  public int getApkRemainCount()
  {
    return this.mApkCleanItemInfos.size();
  }

  /**
   * Builds the queues for one task type directly on the calling thread, keeping any queue that
   * already exists. The system cache type builds both the package and item queues; types without a
   * queue, such as thumbnails, do nothing.
   */
  public void initCleanQueue(int taskType)
  {
    switch (taskType)
    {
    default:
      return;
    case TASK_TYPE_SYS_CACHE:
      if (this.mPkgName == null)
        this.mPkgName = getPackageNameQueue();
      if (this.mCacheInfos == null)
        this.mCacheInfos = getCacheInfoQueue();
      return;
    case TASK_TYPE_SD_CACHE:
      if (this.mSdCardCleanPath == null)
        this.mSdCardCleanPath = getSdCardCachePathQueue();
      return;
    case TASK_TYPE_RUBBISH:
      if (this.mRubbishCleanPath == null)
        this.mRubbishCleanPath = getRubbishPathQueue();
      return;
    case TASK_TYPE_APK:
      if (this.mAPKCleanPath == null)
        this.mAPKCleanPath = getAPKCleanQueue();
      return;
    case TASK_TYPE_PROCESS:
      if (this.mProcessModelClean == null)
        this.mProcessModelClean = getProcessModelCleanQueue();
      return;
    }
  }

  // waits until the queues built on the main thread by postMainThreadToInit are ready
  public void initCleanQueueSync(int taskType)
  {
    // Takes the permit and gives it back at once, so the call blocks only while
    // postMainThreadToInit still holds it.
    try
    {
      this.mInitSemaphore.acquire();
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      // No permit is held, so none is returned; the interrupt is kept for the caller.
      Thread.currentThread().interrupt();
      return;
    }
    this.mInitSemaphore.release();
  }

  public boolean isCompleteScan()
  {
    return this.mCompletedScan;
  }

  public boolean isFinishScan()
  {
    return this.mbScanFinish;
  }

  public boolean isFinishStorageJunkScan()
  {
    return this.mbStorageJunkScanFinish;
  }

  /**
   * Same condition finishScanTask uses to end the scan, read without its side effects.
   */
  public boolean isFinished()
  {
    return (this.mActiveTaskMask == 0) || (this.mStopFlag);
  }

  /**
   * True once both the SD card cache bit (2) and the rubbish bit (4) are clear.
   */
  public boolean isFinishedPathScan()
  {
    return ((this.mActiveTaskMask & TASK_TYPE_SD_CACHE) == 0) && ((this.mActiveTaskMask & TASK_TYPE_RUBBISH) == 0);
  }

  /**
   * Returns the summary entry's check state; when the system list has items, the summary sits
   * first in group 0 because onFoundItem adds both together.
   */
  public boolean needCleanSysCache()
  {
    AntivirusMainHelper.checkMainThread();
    if (this.mSystemCacheList.isEmpty())
      return false;
    CacheInfo cacheInfo = this.mAllCacheInfoList.get(0).get(0);
    if (cacheInfo.getInfoType() != 0)
    {
      assert false;
      return false;
    }
    return cacheInfo.isCheck();
  }

  /**
   * A stop after the scan has finished is ignored, so it changes neither mCompletedScan nor what
   * saveDatas does.
   */
  public void notifyStop()
  {
    if (!this.mbScanFinish)
      this.mStopFlag = true;
  }

  public void onFinishAPKScan()
  {
    finishScanTask(TASK_TYPE_APK);
  }

  public void onFinishLogFilesScan()
  {
    finishScanTask(TASK_TYPE_LOG_FILE);
  }

  public void onFinishProcessScan()
  {
    finishScanTask(TASK_TYPE_PROCESS);
  }

  public void onFinishRubbishScan()
  {
    finishScanTask(TASK_TYPE_RUBBISH);
  }

  public void onFinishSdCacheScan()
  {
    finishScanTask(TASK_TYPE_SD_CACHE);
  }

  public void onFinishSysCacheScan()
  {
    finishScanTask(TASK_TYPE_SYS_CACHE);
  }

  public void onFinishThumbnailScan()
  {
    finishScanTask(TASK_TYPE_THUMBNAIL);
  }

  public void onFinishTmpFilesScan()
  {
    finishScanTask(TASK_TYPE_TMP_FILE);
  }

  /**
   * Info type 1 goes to the system cache list and into the summary entry, type 2 into its package
   * group; other types are dropped.
   */
  public void onFoundItem(CacheInfo cacheInfo)
  {
    AntivirusMainHelper.checkMainThread();
    if (cacheInfo == null)
      return;
    if (1 == cacheInfo.getInfoType())
    {
      this.mSystemCacheList.add(cacheInfo);
      CacheInfo summaryInfo;
      // The summary group is created with the first system cache item: a checked entry labelled
      // with the system cache string, put at index 0; later items reuse it.
      if ((!this.mAllCacheInfoMap.isEmpty()) && (this.mAllCacheInfoMap.get(mSystemCacheName) != null))
      {
        summaryInfo = this.mAllCacheInfoMap.get(mSystemCacheName).get(0);
      }
      else
      {
        // the summary entry for all system caches is always the first group
        summaryInfo = new CacheInfo();
        ArrayList<CacheInfo> summaryList = new ArrayList<CacheInfo>();
        this.mAllCacheInfoList.add(0, summaryList);
        summaryList.add(summaryInfo);
        this.mAllCacheInfoMap.put(mSystemCacheName, summaryList);
        summaryInfo.setLabel(this.mCtxContext.getString(R.string.system_cache));
        summaryInfo.setInfoType(0);
        summaryInfo.setCheck(true);
      }
      // The summary accumulates sizes and tracks the child count; e.g. items of 100 and 250 bytes
      // give size 350 and count 2. One unchecked item unchecks it, and it is not checked again
      // here.
      summaryInfo.setSize(summaryInfo.getSize() + cacheInfo.getSize());
      summaryInfo.setChildCount(this.mSystemCacheList.size());
      if ((!cacheInfo.isCheck()) && (summaryInfo.isCheck()))
        summaryInfo.setCheck(false);
    }
    else if (2 == cacheInfo.getInfoType())
    {
      addInfo2Cache(cacheInfo);
    }
  }

  /**
   * Null APK and process results are ignored; all others are appended in arrival order.
   */
  public void onFoundItem(APKModel apkModel)
  {
    if (apkModel == null)
      return;
    this.mApkCleanItemInfos.add(apkModel);
  }

  public void onFoundItem(ProcessModel processModel)
  {
    if (processModel == null)
      return;
    this.mProcessItemInfos.add(processModel);
  }

  public void onFoundItem(int listType, RubbishFile rubbishFile)
  {
    if (rubbishFile == null)
      return;
    // List type 0 holds app leftovers, 1 temp files, 2 advertising folders; other types are
    // dropped.
    switch (listType)
    {
    default:
      return;
    case 0:
      this.mRubbishFileListForAppLeftovers.add(rubbishFile);
      return;
    case 1:
      // A temp item named like the system cache string is kept only when it is checked.
      if ((rubbishFile.isCheck()) || (!rubbishFile.getName().equals(AppContextHolder.getInstance().getAppContext().getString(R.string.system_cache))))
        this.mRubbishFileListForTempFiles.add(rubbishFile);
      return;
    case 2:
      this.mRubbishFileListForAdvFolders.add(rubbishFile);
      return;
    }
  }

  public void onFoundItemUnchecked(ProcessModel processModel)
  {
    if (processModel == null)
      return;
    this.mProcessItemsUnchecked.add(processModel);
  }

  public void onUpdateItem(int listType, RubbishFileScanTask.UpdateChildrenData updateData)
  {
    // Ignores null updates and updates whose old and new object are the same; otherwise the item
    // is swapped in the chosen list as replaceItem does.
    if ((updateData == null) || (updateData.oldObj == updateData.newObj))
      return;
    switch (listType)
    {
    default:
      return;
    case 0:
      replaceItem(this.mRubbishFileListForAppLeftovers, updateData.oldObj, updateData.newObj);
      return;
    case 1:
      replaceItem(this.mRubbishFileListForTempFiles, updateData.oldObj, updateData.newObj);
      return;
    case 2:
      replaceItem(this.mRubbishFileListForAdvFolders, updateData.oldObj, updateData.newObj);
      return;
    }
  }

  // the semaphore stays acquired until the clean queues have been built on the main thread
  public void postMainThreadToInit()
  {
    // Takes the permit before posting, so a getNext call on another thread waits in
    // initCleanQueueSync until the runnable releases it.
    try
    {
      this.mInitSemaphore.acquire();
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
    // The queues are built on the main thread, where the system cache readers run their
    // main-thread check; each queue that already exists is kept.
    new Handler(this.mCtxContext.getMainLooper()).post(new Runnable()
    {
      public void run()
      {
        if (JunkStandardDataManager.this.mPkgName == null)
          JunkStandardDataManager.this.mPkgName = JunkStandardDataManager.this.getPackageNameQueue();
        if (JunkStandardDataManager.this.mCacheInfos == null)
          JunkStandardDataManager.this.mCacheInfos = JunkStandardDataManager.this.getCacheInfoQueue();
        if (JunkStandardDataManager.this.mProcessModelClean == null)
          JunkStandardDataManager.this.mProcessModelClean = JunkStandardDataManager.this.getProcessModelCleanQueue();
        if (JunkStandardDataManager.this.mRubbishCleanPath == null)
          JunkStandardDataManager.this.mRubbishCleanPath = JunkStandardDataManager.this.getRubbishPathQueue();
        if (JunkStandardDataManager.this.mAPKCleanPath == null)
          JunkStandardDataManager.this.mAPKCleanPath = JunkStandardDataManager.this.getAPKCleanQueue();
        if (JunkStandardDataManager.this.mSdCardCleanPath == null)
          JunkStandardDataManager.this.mSdCardCleanPath = JunkStandardDataManager.this.getSdCardCachePathQueue();
        JunkStandardDataManager.this.mInitSemaphore.release();
      }
    });
  }

  /**
   * Removes the item from the first group holding it; the group stays in place even when it
   * becomes empty, and the map, sharing the same lists, sees the change.
   */
  public void removeCacheItem(CacheInfo cacheInfo)
  {
    if (cacheInfo == null)
      return;
    for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
    {
      if (removeCacheItem(cacheInfo, this.mAllCacheInfoList.get(i)))
        return;
    }
  }

  /**
   * Counts an item only when it was cleaned: its size goes to CleanedInfo, and SD card cache (type
   * 2), system cache (type 1), advertising (type 2) and leftover (type 0) rubbish also raise their
   * own count and size. E.g. cleaning a 4096 byte SD card cache item adds 4096 to
   * mSdCacheCleanSize and 1 to mSdCacheCleanNum.
   */
  public void removeItem(int group, int position, boolean cleaned, Object item)
  {
    if ((!cleaned) || (item == null))
      return;
    if (item instanceof JunkItem)
    {
      CleanedInfo.getInstance().addCleanedSize(((JunkItem)item).getSize());
      if (item instanceof CacheInfo)
      {
        CacheInfo cacheInfo = (CacheInfo)item;
        if (cacheInfo.getInfoType() == 2)
        {
          this.mSdCacheCleanSize += cacheInfo.getSize();
          this.mSdCacheCleanNum += 1L;
        }
        else if (cacheInfo.getInfoType() == 1)
        {
          this.mSysCacheCleanSize += cacheInfo.getSize();
          this.mSysCacheCleanNum += 1L;
        }
      }
      else if (item instanceof RubbishFile)
      {
        RubbishFile rubbishFile = (RubbishFile)item;
        if (rubbishFile.getType() == 2)
        {
          this.mAdvCleanSize += rubbishFile.getSize();
          this.mAdvCleanNum += 1L;
        }
        else if (rubbishFile.getType() == 0)
        {
          this.mLeftOverCleanSize += rubbishFile.getSize();
          this.mLeftOverCleanNum += 1L;
        }
      }
    }
    else if (item instanceof APKModel)
    {
      CleanedInfo.getInstance().addCleanedSize(((APKModel)item).getSize());
    }
  }

  /**
   * Records each process's check state in MemoryLastCleanHelper by list membership, false for the
   * unchecked list and true for the main list, then stores the combined list when it is not empty.
   */
  public void saveAllProcess()
  {
    ArrayList<ProcessModel> processList = new ArrayList<ProcessModel>();
    for (ProcessModel processModel : this.mProcessItemsUnchecked)
    {
      processList.add(processModel);
      MemoryLastCleanHelper.getInst().setJunkProcessCheckState(processModel.getPkgName(), false);
    }
    for (ProcessModel processModel : this.mProcessItemInfos)
    {
      processList.add(processModel);
      MemoryLastCleanHelper.getInst().setJunkProcessCheckState(processModel.getPkgName(), true);
    }
    if (!processList.isEmpty())
      MemoryLastCleanHelper.getInst().storeNeedDisappearedPkgFromScanResult(processList);
  }

  /**
   * Saves this instance as the recent one only after a scan that was neither stopped nor
   * incomplete. Saving the instance already stored keeps its first save time, so the ten minute
   * window is not extended.
   */
  public void saveDatas()
  {
    if ((!this.mStopFlag) && (this.mCompletedScan) && ((0L == smLastSaveTimeStd) || (smLastDataMgrStd == null) || (this != smLastDataMgrStd)))
    {
      smLastDataMgrStd = this;
      smLastSaveTimeStd = SystemClock.uptimeMillis();
    }
  }

  /**
   * Marks a task as running; the process task stays out of the storage mask. E.g. tasks 1 and 16
   * give a full mask of 17 and a storage mask of 1.
   */
  public void setTaskActive(int taskType)
  {
    this.mActiveTaskMask |= taskType;
    if (taskType != TASK_TYPE_PROCESS)
      this.mActiveStorageJunkTaskMask |= taskType;
  }

  /**
   * Counts cache rows with the summary replaced by its children: each group adds its size, a null
   * or empty group adds 1, and more than one system item adds the extra ones. E.g. a summary group
   * of 1, an app group of 3 and 4 system items give 1 + 3 + 3 = 7.
   */
  public int calcCacheItemCount()
  {
    int count = 0;
    if (this.mAllCacheInfoList != null)
    {
      for (List<CacheInfo> cacheList : this.mAllCacheInfoList)
        count = (cacheList != null) && (cacheList.size() > 0) ? cacheList.size() + count : count + 1;
      if ((this.mSystemCacheList != null) && (this.mSystemCacheList.size() > 1))
        count += this.mSystemCacheList.size() - 1;
    }
    return count;
  }

  /**
   * Category 0 counts cache, advertising and temp rows, 1 leftovers, 2 APKs; other values give 0.
   */
  public int calcItemCount(int category)
  {
    int count = 0;
    switch (category)
    {
    case 0:
      count = this.mRubbishFileListForAdvFolders.size() + calcCacheItemCount() + this.mRubbishFileListForTempFiles.size();
      break;
    case 1:
      count = this.mRubbishFileListForAppLeftovers.size();
      break;
    case 2:
      count = this.mApkCleanItemInfos.size();
      break;
    default:
      break;
    }
    return count;
  }

  public void copySystemCacheList(List<CacheInfo> list)
  {
    if (list != null)
    {
      AntivirusMainHelper.checkMainThread();
      list.addAll(this.mSystemCacheList);
    }
  }

  /**
   * Skips group 0 when it is the system summary group, then copies items whose on-SD system cache
   * flag equals groupFlag.
   */
  public void copySdCardCacheList(List<CacheInfo> list, boolean groupFlag)
  {
    if (list != null)
    {
      AntivirusMainHelper.checkMainThread();
      for (int i = 0; i < this.mAllCacheInfoList.size(); i++)
      {
        List<CacheInfo> cacheList = this.mAllCacheInfoList.get(i);
        // skip the system cache summary group
        if ((i != 0) || (cacheList.size() <= 0) || (cacheList.get(0).getInfoType() != 0))
        {
          for (CacheInfo cacheInfo : cacheList)
          {
            if (groupFlag == cacheInfo.isSysCacheOnSdCard())
              list.add(cacheInfo);
          }
        }
      }
    }
  }

  public void copyRubbishFileListForTempFilesList(List<RubbishFile> list)
  {
    if (list != null)
    {
      AntivirusMainHelper.checkMainThread();
      list.addAll(this.mRubbishFileListForTempFiles);
    }
  }

  /**
   * Copies leftovers that are not on the second SD card; the next method copies the rest.
   */
  public void copyAppLeftoversRubbishList(List<RubbishFile> list)
  {
    if (list != null)
    {
      AntivirusMainHelper.checkMainThread();
      for (RubbishFile rubbishFile : this.mRubbishFileListForAppLeftovers)
      {
        if (!rubbishFile.isOnSecondSdCard())
          list.add(rubbishFile);
      }
    }
  }

  public void copyAppLeftoversIn2ndSdCardRubbishList(List<RubbishFile> list)
  {
    if (list != null)
    {
      AntivirusMainHelper.checkMainThread();
      for (RubbishFile rubbishFile : this.mRubbishFileListForAppLeftovers)
      {
        if (rubbishFile.isOnSecondSdCard())
          list.add(rubbishFile);
      }
    }
  }

  public void copyAdvFoldersRubbishList(List<RubbishFile> list)
  {
    if (list != null)
      list.addAll(this.mRubbishFileListForAdvFolders);
  }

  public void copyApkFilesRubbishList(List<APKModel> list)
  {
    if (list != null)
      list.addAll(this.mApkCleanItemInfos);
  }

  public void copyProcessList(List<ProcessModel> list)
  {
    if (list != null)
      list.addAll(this.mProcessItemInfos);
  }

  /**
   * Appends ten checked APK entries marked broken, each 10000 bytes with an empty path, so they
   * add 100000 bytes to the APK sizes.
   */
  public void addDemoApkData()
  {
    for (int i = 0; i < 10; i++)
    {
      APKModel apkModel = new APKModel();
      apkModel.type = 4;
      apkModel.setBroken(true);
      apkModel.setChecked(true);
      apkModel.setInstalledByApkName(false);
      apkModel.setTitle("title");
      apkModel.setFileName("name");
      apkModel.setModifyTime(0L);
      apkModel.setPath("");
      apkModel.setSize(10000L);
      this.mApkCleanItemInfos.add(apkModel);
    }
  }

  /**
   * Empties both process lists; a process clean queue already built is left as it is.
   */
  public void clearProcessList()
  {
    this.mProcessItemInfos.clear();
    this.mProcessItemsUnchecked.clear();
  }
}
