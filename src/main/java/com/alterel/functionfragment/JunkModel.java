/*
 * Models one row of a junk-cleaning list: either a category header (TYPE_CATEGORY with a category
 * type and count) or an item that wraps a single payload, such as a CacheInfo group with its
 * childList, a RubbishFile, an APKModel, a ProcessModel, a media list, or download/Bluetooth size
 * info. Check flags live on the payload objects, not here, and a "locked" entry is simply an
 * unchecked one. Most methods branch first on type, where the cache types use childList, and
 * otherwise take the first non-null payload in a fixed order. Lock changes go through
 * AsyncJunkLockHelper and then flip check flags. Deletions remove the payload from belongList, the
 * list the row was built from. compareTo sorts rows by getFileSize, largest first.
 */
package com.alterel.functionfragment;

import android.text.TextUtils;

import com.alterel.func.process.ProcessModel;
import com.alterel.junkcleandata.AsyncJunkLockHelper;
import com.alterel.model.APKModel;
import com.alterel.photomanager.MediaFile;
import com.alterel.scanengin.CalcSizeInfoTask;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.root.RootCheckHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ks.cm.antivirus.main.AntivirusMainHelper;

/**
 * A row carries at most one meaningful payload. Methods pick it by testing fields in order, so
 * setting two payloads makes the later ones invisible to those methods.
 */
public class JunkModel implements Comparable<JunkModel>
{
   /**
    * 清理主页分类型
    */
   public final static int TYPE_AD_FILE = 6;
   
   /**
    * The TYPE_* constants are values for the type field and the CATEGORY_TYPE_* constants are
    * values for categoryType. The two sets reuse numbers such as 1 and 7, so a value only has
    * meaning in its own field.
    */
   public final static int TYPE_APK_FILE = 7;
   /** 系统垃圾的一个item */
   public final static int TYPE_SYSTEM_CACHE = 1;
   /** 系统垃圾的一个item */
   public final static int TYPE_APP_CACHE = 2;
   /** app残留item */
   public final static int TYPE_APP_LEFT = 3;
   /** 临时文件item */
   public final static int TYPE_TEMP_FILE = 4;
   /** 大文件item */
   public final static int TYPE_BIG_FILE = 5;
   /** 清理大类  */
   public final static int TYPE_CATEGORY = 0;
   /** 缓存大类 */
   public final static int CATEGORY_TYPE_CACHE = 1;
   /** app残余大类 */
   public final static int CATEGORY_TYPE_RESIDUAL = 2;
   /** 临时文件大类 */
   public final static int CATEGORY_TYPE_TEMP = 4;
   /** 大文件分类 */
   public final static int CATEGORY_TYPE_BIG = 5;
   /** 标准对比分类 */
   public final static int CATEGORY_TYPE_STANDARD = 6;
   /** 其他 */
   public final static int CATEGORY_TYPE_OTHER = 7;
   /** 安装包清理 */
   public final static int CATEGORY_TYPE_APK = 3;
   /** 内存加速类要处理软件 */
   public final static int CATEGORY_TYPE_MEMORY_JUNK = 9;
   /** 存储加速要处理软件 */
   public final static int CATEGORY_TYPE_STORAGE_JUNK = 8;
   
   //需要处理的进程
   public final static int CATEGORY_TYPE_ALTER_PROCESS = 11;
   
   //个性化，需要处理的系统文件
   public final static int CATEGORY_TYPE_ALTER_SYSTEM = 10;
   
   //个性化，需要处理的SD卡文件
   public final static int CATEGORY_TYPE_ALTER_SDCARD = 12;
   
   //广告游戏电量
   public final static int CATEGORY_TYPE_AD_BATTERY = 20;
   
   /**
    * Nothing in this class branches on this value. A row of this type falls through to the payload
    * checks like any other non-cache type.
    */
   public final static int TYPE_ADVANCED_JUNK = 13;
   /** adapter type : 进程列表条目 */
   public final static int TYPE_PROCESS = 12;
   /**
    * The gallery-style types share the number range 8 to 11 with other rows. Only PHOTO, DOWNLOAD
    * and BLUETOOTH get their own size branch in getFileSize.
    */
   public final static int TYPE_APKMANAGER_GALLERY = 11;
   /** 蓝牙文件父级  */
   public final static int TYPE_BLUETOOTH_GALLERY = 10;
   /** 下载文件父级  */
   public final static int TYPE_DOWNLOAD_GALLERY = 9;
   /** 相册文件父级  */
   public final static int TYPE_PHOTO_GALLERY = 8;
   /** 音频文件父级  */
   public final static int TYPE_AUDIO_MANAGER = 14;
   /** 照片文件item */
   public final static int TYPE_PHOTO_GALLERY_DETAIL = 15;
   /** 照片广告 */
   public final static int TYPE_PHOTO_GRID_AD = 16;
   /**
    * Handled everywhere exactly like TYPE_SYSTEM_CACHE, except getUnlockedPathsNum, whose no-root
    * shortcut applies only to TYPE_SYSTEM_CACHE.
    */
   public final static int TYPE_SYS_FIXED_CACHE = 17;
   /**
    * Decides which branch every check, lock, count and size method takes. TYPE_SYSTEM_CACHE,
    * TYPE_APP_CACHE and TYPE_SYS_FIXED_CACHE go through childList. TYPE_CATEGORY returns zero from
    * all count and size helpers.
    */
   private int type;
   /**
    * Only read back through the getter. createCategoryModel sets it together with categoryCount
    * for header rows.
    */
   private int categoryType;
   private int categoryCount;
   
   /**
    * Plain display flags with no effect on any computation in this class.
    */
   private boolean isHidden = false;
   private boolean isCategoryHidden = false;
   /**
    * For cache types this is the group's own entry. isGroupCheck reads its flag for system caches,
    * handleItemLock rewrites it, and deleteInDataManager matches belongList entries by its
    * identity or package name. It must be non-null for those paths.
    */
   private CacheInfo cacheInfo;
   /**
    * SD-card junk payload. Lock and check methods use it whenever the row is not a cache type.
    */
   private RubbishFile sdcardRubbishResult;
   private ProcessModel processModel;
   private APKModel apkModel;
    /**
     * 下载文件
     */
   private CalcSizeInfoTask.SizeUpdateInfo mDownload;
    /**
     * 蓝牙文件
     */
   private CalcSizeInfoTask.SizeUpdateInfo mBluetooth;
   /**
    * Children of a cache group. Several methods change this list in place (iterator removal,
    * clear, remove by index or object), so changes show up through whatever else holds the same
    * list.
    */
   private List<CacheInfo> childList;
   /**
    * Backs the photo and audio rows. The thumbnail, count, size and title helpers read it in list
    * order.
    */
   private ArrayList<MediaFile> mediaList;//音频文件、相册文件lost
   
   /**
    * The list this row's payload was taken from. Its elements can be Lists of CacheInfo,
    * RubbishFile, APKModel, ProcessModel or, for big files, bare CacheInfo. The delete methods
    * remove the matching element from it through its iterator.
    */
   private List<? extends Object> belongList;
   
   private String advice = null;
   private String adviceContent = null;

    public CalcSizeInfoTask.SizeUpdateInfo getmDownload() {
        return mDownload;
    }

    public void setmDownload(CalcSizeInfoTask.SizeUpdateInfo mDownload) {
        this.mDownload = mDownload;
    }

    public CalcSizeInfoTask.SizeUpdateInfo getmBluetooth() {
        return mBluetooth;
    }

    public void setmBluetooth(CalcSizeInfoTask.SizeUpdateInfo mBluetooth) {
        this.mBluetooth = mBluetooth;
    }


    public String getAdviceStr(){
       return advice;
   }
   
   public void setAdviceStr(String advice){
       this.advice = advice;
   }
   
   public String getAdviceContentStr(){
       return adviceContent;
   }
   public void setAdviceContentStr(String adviceContent){
       this.adviceContent = adviceContent;
   }
   
   /**
    * Matches with equals, not identity, and skips null children. A null or empty childList returns
    * false.
    */
   public boolean containsCacheInfo(CacheInfo cacheInfo){
       if(childList != null && childList.size() != 0)
       {
           for(CacheInfo file : childList)
           {
               if(file == null){
                   continue;
               }
               
               if(file.equals(cacheInfo))
                   return true;
           }
       }
       
       return false;
   }
   
   /**
    * Marks everything checked in memory only; AsyncJunkLockHelper is not called, unlike
    * handleItemLock. For cache types it rechecks the children but not cacheInfo. For other rows it
    * rechecks the RubbishFile, or else the APKModel, and leaves a ProcessModel untouched.
    */
   public void unLockAllItems()
   {
       if(type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
           if(childList != null && childList.size() > 0)
           {
               for(CacheInfo cache : childList)
               {
                   cache.setCheck(true);
               }
           }
       }else if(sdcardRubbishResult != null)
       {
           sdcardRubbishResult.setCheck(true);
       }else if(apkModel != null)
       {
           apkModel.setChecked(true);
       }
   }
   
   /**
    * For system and fixed caches the answer is cacheInfo's own flag, ignoring the children. App
    * caches are checked only when the list is non-empty and every child is checked, so an empty
    * list gives false. Other rows mirror their first non-null payload, tried in the order rubbish,
    * APK, process.
    */
   public boolean isGroupCheck()
   {
       boolean result = false;
       if(type == TYPE_SYSTEM_CACHE || type == TYPE_SYS_FIXED_CACHE){
           result = cacheInfo.isCheck();
       }else if(type == TYPE_APP_CACHE)
       {
          if(childList != null && childList.size() > 0)
          {
              result = true;
              for(CacheInfo cache : childList)
              {
                  if(!cache.isCheck()){
                      result = false;
                      break;
                  }
              }
          }
       }else
       {
           if(sdcardRubbishResult != null){
               result = sdcardRubbishResult.isCheck();
           }else if(apkModel != null)
           {
               result = apkModel.isChecked();
           }else if(processModel != null)
           {
               result = processModel.isChecked();
           }
       }
       return result;
   }
   
   /**
    * True if at least one child of a cache group is checked. For other rows cacheInfo is tried
    * before the rubbish and APK payloads. A row holding only a ProcessModel always returns false
    * here.
    */
   public boolean hasItemChecked()
   {
     boolean result = false;
     if(type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
         if(childList != null && childList.size() > 0)
         {
             for(CacheInfo cache : childList)
             {
                 if(cache.isCheck()){
                     result = true;
                     break;
                 }
             }
         }
     }else
     {
         if(cacheInfo != null){
            result = cacheInfo.isCheck();
         }else if(sdcardRubbishResult != null)
         {
             result = sdcardRubbishResult.isCheck();
         }else if(apkModel != null)
         {
             result = apkModel.isChecked();
         }
     }
     
     return result;
   }
   
   /**
    * 
    * @return true 如果所有列表被加锁 
    *         false 有下一层级可以锁
    */
   public boolean isGroupLock()
   {
       boolean result = false;
       if(type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
           if(childList != null && childList.size() > 0)
           {
               result = true;
               for(CacheInfo cache : childList)
               {
                   if(cache.isCheck()){
                       result = false;
                       break;
                   }
               }
           }
       } else {
           if (sdcardRubbishResult != null) {
               result = !sdcardRubbishResult.isCheck();
           } else if (apkModel != null) {
               result = !apkModel.isChecked();
           } else if (processModel != null) {
               result = !processModel.isChecked();
           }
       }

       return result;
   }
   
   /**
    *  结算是锁定，移除未选中item
    *  @return true 如果所有列表被加锁 
    *          false 有下一层级可以锁
    */
   public boolean isGroupLockandRemoveUnCheckChild()
   {
       boolean result = false;
       if(type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
           if(childList != null && childList.size() > 0)
           {
               result = true;
               Iterator<CacheInfo> iterator = childList.iterator();
               for(;iterator.hasNext();)
               {
                   // This local hides the cacheInfo field for the rest of the loop body.
                   CacheInfo cacheInfo = iterator.next();
                   if(cacheInfo.isCheck()){
                       // Once any checked child is seen the result stays false; the test only
                       // avoids reassigning.
                       if(result){
                           result = false;
                       }
                   }else{
                       iterator.remove();
                   }
               }
           }
       }else if(sdcardRubbishResult != null)
       {
           result = !sdcardRubbishResult.isCheck();
       }else if(apkModel != null)
       {
           result = !apkModel.isChecked();
       }else if(processModel != null)
       {
           result = !processModel.isChecked();
       }
       return result;
   }
   /**
    * 一级界面有无锁定item
    * @return
    */
   public boolean hasItemLocked()
   {
       boolean result = false;
       if(type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
           if(childList != null && childList.size() > 0)
           {
               for(CacheInfo cache : childList)
               {
                   if(!cache.isCheck()){
                       result = true;
                       break;
                   }
               }
           }
       } else {
           if (sdcardRubbishResult != null) {
               result = !sdcardRubbishResult.isCheck();
           } else if (apkModel != null) {
               result = !apkModel.isChecked();
           } else if (processModel != null) {
               result = !processModel.isChecked();
           }
       }
       return result;
   }

    /**
     * Toggles the group. If isGroupLock says everything is locked it unlocks; otherwise, including
     * a partly checked group, it locks. Example: children [false, true] make isGroupLock false, so
     * lock is true and both children become unchecked.
     */
    public void handleItemLock() {
       boolean lock =!isGroupLock();
       handleItemLock(lock);
    }

    /**
     * Each entry is first reported to AsyncJunkLockHelper and then has its check flag set to the
     * opposite of lock. For cache types cacheInfo is updated after the children, so it must be
     * non-null even when childList is empty. Other rows update only the first non-null payload,
     * tried in the order rubbish, APK, process.
     */
    public void handleItemLock(boolean lock){
       if(type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
           if(childList != null && childList.size() > 0)
           {
               for(CacheInfo cache : childList)
               {
                   AsyncJunkLockHelper.getInstance().lockJunkItem(cache,lock);
                   cache.setCheck(lock?false:true);
               }
           }
           cacheInfo.setCheck(lock?false:true);
       }else if(sdcardRubbishResult != null)
       {
           AsyncJunkLockHelper.getInstance().lockJunkItem(sdcardRubbishResult,lock);
           sdcardRubbishResult.setCheck(lock?false:true);
           
       }else if(apkModel != null)
       {
           AsyncJunkLockHelper.getInstance().lockJunkItem(apkModel,lock);
           apkModel.setChecked(lock?false:true);
       }else if(processModel != null)
       {
           AsyncJunkLockHelper.getInstance().lockJunkItem(processModel,lock);
           processModel.setChecked(lock?false:true);
       }
   }

    /**
     * Counts entries whose check flag differs from lock. Any non-empty childList is used whatever
     * the type, and otherwise the first non-null payload counts as one entry. Example: lock true
     * with child flags [true, false, false] gives 2. Category rows always give 0.
     */
    public long getItemNumForLock(boolean lock){
       long num = 0;
       if(type != TYPE_CATEGORY){
           if(childList != null && childList.size() > 0) {
               for(CacheInfo cache : childList) {
                   // 只统计重新加锁的条目
                   if(cache.isCheck() != lock){
                       ++num;
                   }
               }
           } else if(sdcardRubbishResult != null) {
               if(sdcardRubbishResult.isCheck() != lock){
                   ++num;
               }
           } else if(apkModel != null) {
               if(apkModel.isChecked() != lock){
                   ++num;
               }
           } else if(processModel != null) {
               if(processModel.isChecked() != lock){
                   ++num;
               }
           }
       }
       return num;
    }

    /**
     * Same selection as getItemNumForLock, but adds up sizes instead of counting. A process row
     * contributes its memory value in place of a file size.
     */
    public long getItemSizeForLock(boolean lock){
       long size = 0;
       if(type != TYPE_CATEGORY){
           if(childList != null && childList.size() > 0) {
               for(CacheInfo cache : childList) {
                   // 只统计重新加锁的条目
                   if(cache.isCheck() != lock){
                       size += cache.getSize();
                   }
               }
           } else if(sdcardRubbishResult != null) {
               if(sdcardRubbishResult.isCheck() != lock){
                   size += sdcardRubbishResult.getSize();
               }
           } else if(apkModel != null) {
               if(apkModel.isChecked() != lock){
                   size += apkModel.getSize();
               }
           } else if(processModel != null) {
               if(processModel.isChecked() != lock){
                   size += processModel.getMemory();
               }
           }
       }
       return size;
    }

    /**
     * Sums the sizes of entries whose flag equals check. The search order is childList, then
     * cacheInfo, then rubbish, then APK, and a process-only row yields 0. Example: children of 10
     * and 30 bytes with flags [true, false] and check true give 10.
     */
    public long getItemSizeForCheck(boolean check) {
       long totalSize = 0;
       if(type != TYPE_CATEGORY){
           if(childList != null && childList.size() > 0){
               for(CacheInfo cache : childList){
                   if(cache.isCheck() == check)
                       totalSize += cache.getSize();
               }
           }else if(cacheInfo != null){
               if(cacheInfo.isCheck() == check)
                  totalSize += cacheInfo.getSize();
           }else if(sdcardRubbishResult != null)
           {
               if(sdcardRubbishResult.isCheck() == check )
                 totalSize +=sdcardRubbishResult.getSize();
           }else if(apkModel != null)
           {
               if(apkModel.isChecked() == check )
               totalSize += apkModel.getSize();
           }
       }
       return totalSize;
   }
   /**
    * Counts entries whose flag equals check. Unlike getItemSizeForCheck there is no cacheInfo
    * branch, so a row with only cacheInfo, or only a ProcessModel, counts 0.
    */
   public long getItemNumForCheck(boolean check)
   {
       long totalNum = 0;
       if(type != TYPE_CATEGORY){
           if(childList != null && childList.size() > 0){
               for(CacheInfo cache : childList){
                   if(cache.isCheck() == check)
                   totalNum += 1;
               }
           }else if(sdcardRubbishResult != null)
           {
               if(sdcardRubbishResult.isCheck() == check )
                 totalNum += 1 ;
           }else if(apkModel != null)
           {
               if(apkModel.isChecked() == check )
               totalNum += 1;
           }
       }
       return totalNum;
   }
   /**
    * Counts the paths a clean would touch. A system cache without root is always reported as 1,
    * whatever its check flags. Cache groups count their checked children. A checked RubbishFile
    * counts its path list, or 1 if that list is null or empty. A checked APK counts 1, and process
    * rows 0.
    */
   public int getUnlockedPathsNum(){
       int paths = 0;
       if(type != TYPE_CATEGORY){
           if(type == TYPE_SYSTEM_CACHE && !RootCheckHelper.getInstance().hasRoot()){
               paths = 1;
           }else if(type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
               if(childList != null && childList.size() > 0)
               {
                   for(CacheInfo cache : childList)
                   {
                       if(cache.isCheck()){
                           ++paths;
                       }
                   }
               }
           }else {
            if (sdcardRubbishResult != null) {
                if (sdcardRubbishResult.isCheck()) {
                    List<String> subPaths = sdcardRubbishResult.getPathList();
                    if (subPaths == null || subPaths.isEmpty()) {
                        paths = 1;
                    } else {
                        paths = subPaths.size();
                    }
                }

            } else if (apkModel != null) {
                if (apkModel.isChecked()) {
                    paths = 1;
                }
            }
        }
       }
       return paths;
   }
   
   
   /**
    * AntivirusMainHelper.checkMainThread is called before belongList is touched. The scan removes
    * only the first matching element and stops. List elements are matched by their first
    * CacheInfo, either the same object as cacheInfo or the same package name, and then childList
    * is also cleared. The other payload kinds match by identity only.
    */
   public void deleteInDataManager(){
       AntivirusMainHelper.checkMainThread();
       if(belongList != null) {
           Iterator<? extends Object> iterator = belongList.iterator();

           while (iterator.hasNext()) {
               Object obj = iterator.next();
               if (obj != null) {
                   if (obj instanceof List) {
                       List temp = (List) obj;
                       // List elements are skipped entirely when the cacheInfo field is null, so a
                       // row without it can only match non-list elements.
                       if (temp != null && temp.size() > 0 && cacheInfo != null) {
                           CacheInfo cacheInfo = (CacheInfo) temp.get(0);
                           if (cacheInfo == null) continue;
                           // The identity test runs first; the package-name test needs a non-null
                           // package name on this row's cacheInfo.
                           if (this.cacheInfo == cacheInfo
                                   || this.cacheInfo.getPackageName().equals(cacheInfo.getPackageName())) {
                               if (childList != null) {
                                   childList.clear();
                               }
                               iterator.remove();
                               break;
                           }
                       }
                   } else if (obj instanceof RubbishFile) {
                       if (this.sdcardRubbishResult == (RubbishFile) obj) {
                           iterator.remove();
                           break;
                       }
                   } else if (obj instanceof APKModel) {
                       if (this.apkModel == (APKModel) obj) {
                           iterator.remove();
                           break;
                       }
                   } else if (obj instanceof ProcessModel) {
                       if (this.processModel == (ProcessModel) obj) {
                           iterator.remove();
                           break;
                       }
                   }
               }
           }
       }
   }
   
   /**
    * Always returns false and changes nothing, whatever path is given.
    */
   public boolean deleteItemByPath(String path){
       //childList 中没有父子类结构
       return false;
   }
    /**
     * Removes only the first child whose file path equals path and reports whether anything was
     * removed. Children with a null path never match.
     */
    public boolean deleteCacheInfoByPath(String path){
        if(childList != null && childList.size() > 0){
            Iterator<CacheInfo> iterator = childList.iterator();
            while (iterator.hasNext()) {
                CacheInfo cacheInfo = iterator.next();
                if(cacheInfo.getFilePath() != null && cacheInfo.getFilePath().equals(path)){
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Uses the same lookup as deleteCacheInfoByPath without removing anything. Returns null when
     * childList is null or empty or no path matches.
     */
    public CacheInfo getCacheInfoByPath(String path){
        if(childList != null && childList.size() > 0){
            Iterator<CacheInfo> iterator = childList.iterator();
            while (iterator.hasNext()) {
                CacheInfo cacheInfo = iterator.next();
                if(cacheInfo.getFilePath() != null && cacheInfo.getFilePath().equals(path)){
                    return cacheInfo;
                }
            }
        }
        return null;
    }
   
   /**
    * When exactly one child is left, the whole row is removed from belongList without checking
    * that child's package name. Otherwise the first child whose package name equals packageName is
    * dropped. A child with a null package name would throw at the equals call.
    */
   public void deleteSystemCacheInDataManager(String packageName){
       if(childList == null) 
           return;
       if(childList.size() == 1){
           deleteInDataManager();
       }else{
           Iterator<CacheInfo> iterator = childList.iterator();
           while (iterator.hasNext()) {
               CacheInfo
                       cacheInfo = iterator.next();
               if (cacheInfo.getPackageName()
                       .equals(packageName)) {
                   iterator.remove();
                   break;
               }
           }
       }
   }

    /**
     * If the given entry is the last child, tested by identity, the whole row goes through
     * deleteInDataManager. Otherwise List.remove drops the first child equal to it, and nothing
     * happens if none is. Big-file rows keep their entries directly in belongList, so there the
     * same object is removed from that list instead.
     */
    public void deleteCacheInfoInDataManager(CacheInfo cacheInfo){
        if(childList != null) {
            // may be null
            if (childList.size() == 1 && childList.get(0) == cacheInfo) {
                deleteInDataManager();
            } else {
                childList.remove(cacheInfo);
            }
        } else if (TYPE_BIG_FILE == this.type && cacheInfo != null && belongList != null) {
            Iterator<? extends Object> iterator = belongList.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                if (next != null && next instanceof CacheInfo) {
                    CacheInfo next_cacheInfo = (CacheInfo) next;
                    if(next_cacheInfo == cacheInfo) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }
   /**
    * Positions at or past the end return null instead of throwing. Negative positions are not
    * guarded and reach the list itself.
    */
   public Object getChild(int position){
       if(childList == null) 
           return null;
       return position < childList.size() ? childList.get(position) : null;
   }
   /**
    * Uses the same bounds guard as getChild but also removes the child from childList, shifting
    * later positions down by one.
    */
   public CacheInfo removeChild(int position){
       if(childList == null) 
           return null;
       return position < childList.size() ? childList.remove(position) : null;
   }
   
   public int getChildSize(){
       return childList == null ? 0 : childList.size();
   }
   
   public int getType(){
       return type;
   }
   
   public void setType(int type){
       this.type = type;
   }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    public void setCacheInfo(CacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    public RubbishFile getSdcardRubbishResult() {
        return sdcardRubbishResult;
    }
    
    public ProcessModel getProcessModel(){
        return processModel;
    }
    
    public void setProcessModel(ProcessModel processModel){
        this.processModel = processModel;
    }

    public void setSdcardRubbishResult(RubbishFile sdcardRubbishResult) {
        this.sdcardRubbishResult = sdcardRubbishResult;
    }
    
    public APKModel getApkModel() {
        return apkModel;
    }

    public void setApkModel(APKModel apkModel) {
        this.apkModel = apkModel;
    }

    /**
     * Cache types sum their children, so an empty group is 0. Other rows take the first non-null
     * payload, in the order cacheInfo, rubbish, APK, then the photo, download or Bluetooth totals
     * by type, then process memory, then audio media. Example: a download row with a null
     * cacheInfo and mFileCompute[0] of 2048 returns 2048.
     */
    public long getFileSize(){
        long ret = 0;
        if( type == TYPE_SYSTEM_CACHE || type == TYPE_APP_CACHE || type == TYPE_SYS_FIXED_CACHE){
            if(childList != null && childList.size() > 0)
            {
                for(CacheInfo mCacheInfo : childList)
                {
                    ret += mCacheInfo.getSize();
                }
            }
        }else
        {
            if(cacheInfo != null)
                ret += cacheInfo.getSize();
            else if(sdcardRubbishResult != null)
            {
                ret += sdcardRubbishResult.getSize();
            }else if(apkModel != null)
            {
                ret += apkModel.getSize();
            }else if(type == TYPE_PHOTO_GALLERY)//相册文件
            {
                ret += getAllMediaSize();
            }else if(type == TYPE_DOWNLOAD_GALLERY)//下载文件
            {
                ret += getDownloadSize();
            }else if(type == TYPE_BLUETOOTH_GALLERY)//蓝牙文件
            {
                ret += getBluetoothSize();
            }else if(processModel != null)
            {
                ret = processModel.getMemory();
            }else if(type == TYPE_AUDIO_MANAGER)
            {
                ret += getAllMediaSize();
            }
        }
        return ret;
    }

    public List<CacheInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<CacheInfo> childList) {
        this.childList = childList;
    }
   
    /**
     * Larger rows sort first: this returns -1 when this row's size exceeds the other's. A null
     * argument and equal sizes both give 0. getFileSize is recomputed for each comparison, so
     * sorting large cache groups repeats their child sums.
     */
    @Override
    public int compareTo(JunkModel another) {
        int ret = 0;
        if(another != null){
            if(this.getFileSize() > another.getFileSize())
                ret = -1;
            else if(this.getFileSize() < another.getFileSize())
                ret = 1;
        }
        return ret;
    }
    
    public void setMediaList(ArrayList<MediaFile> mediaList){
        this.mediaList = mediaList;
    }
    
    public ArrayList<MediaFile> getMediaList(){
        return mediaList;
    }
    
    /**
     * 获取最新的4个缩略图 
     * @return
     */
    public synchronized String[] getLatestFourThumbnails(){
        String[] thumbnails = null ;
        if(mediaList != null && mediaList.size() != 0){
            int size = mediaList.size() >= 4 ? 4 : mediaList.size() ;
            thumbnails = new String[size];
            for(int i=0 ; i<thumbnails.length ; i++){
                MediaFile ml = mediaList.get(i);
                String thumbnailPath = ml.getPath();
                int mediaType = ml.getMediaType();
                
                //TODO 如果是音频文件获取他的缩略图
                if(mediaType == 2){
                }
                thumbnails[i] = thumbnailPath ;
            }
        }
        return thumbnails ;
    }
    
    /**
     * 获取所有媒体文件的个数
     * @return
     */
    public synchronized int getAllMediaNum(){
        return mediaList == null ? 0 : mediaList.size() ;
    }

    /**
     * 返回下载文件的size
     * @return
     */
    public synchronized long getDownloadSize(){
        if(mDownload != null
                && mDownload.mFileCompute != null
                && mDownload.mFileCompute.length >= 1){
           return mDownload.mFileCompute[0];
        }
        return 0L;
    }

    /**
     *返回蓝牙文件的Size
     * @return
     */
    public synchronized long getBluetoothSize(){
        if(mBluetooth != null
                && mBluetooth.mFileCompute != null
                && mBluetooth.mFileCompute.length >= 1){
            return mBluetooth.mFileCompute[0];
        }
        return 0L;
    }

    /**
     * 获取所有媒体文件的大小
     * @return
     */
    public synchronized long getAllMediaSize(){
        long size = 0L ;
        if(mediaList != null && mediaList.size() != 0){
            for(MediaFile ml : mediaList){
                size += ml.getSize();
            }
        }
        return size ;
    }
    
    /**
     * Builds a header row with no payload. Every count and size helper returns 0 for it, and
     * getFileSize returns 0 because no branch matches.
     */
    public static JunkModel createCategoryModel(int categoryType, int count){
        JunkModel junkModel = new JunkModel();
        junkModel.setType(JunkModel.TYPE_CATEGORY);
        junkModel.setCategoryType(categoryType);
        junkModel.setCategoryCount(count);
        return junkModel ;
    }
    /** 整个分类页面是否隐藏,(用户关闭了该分类) */
    public boolean isCategoryHidden()
    {
        return isCategoryHidden;
    }
    
    public void setCategoryHidden(boolean isHidden)
    {
        isCategoryHidden = isHidden;
    }
    
    public List<? extends Object> getBelongList() {
        return belongList;
    }
    
    public void setBelongList(List<? extends Object> belongList) {
        this.belongList = belongList;
    }

    /**
     * Joins titles with ", " until the text passes 25 characters, then cuts it to 25 and appends
     * "...". Example: "Morning Song" and "Evening Tune" join to 26 characters and become "Morning
     * Song, Evening Tun...". The separator is skipped while the text is still empty, so empty
     * leading titles add no comma. A null or empty list returns null.
     */
    public String getFirstAudioTitles() {
        String audio = null;
        if (mediaList != null && !mediaList.isEmpty()) {
            audio = "";
            for (MediaFile media : mediaList) {
                if(!TextUtils.isEmpty(audio)) {
                    audio = audio + ", ";
                }
                audio = audio + media.getTitle();
                if(audio.length() > 25) {
                    break;
                }
            }
            if(audio.length() > 25) {
                audio = audio.substring(0, 25) + "...";
            }
        }
        return audio;
    }
}
