/*
 * Replacement for the maker's junk model: a cache found for an app, in system storage (info type
 * 1) or on the SD card (2), with what the clean-cloud data says of it.
 */
package com.ijinshan.junk.model;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;

import java.util.ArrayList;
import java.util.List;

public class CacheInfo extends JunkItem implements Comparable<CacheInfo> {
    private int mInfoType;
    private String mPackageName;
    private String mFilePath;
    private final List<String> mPathList = new ArrayList<String>();
    private String mLabel;
    private int mChildCount;
    private int mCleanType;
    private boolean mSysCacheOnSdCard;
    private byte mCacheClass;
    private boolean mCheck;
    private boolean mMalicious;
    private byte mCacheType;
    private long mCacheId;
    private int mCategory;
    private String mSignId;
    private int mScanType;
    private long mFileCount;

    public CacheInfo() {
    }

    public CacheInfo(EM_JUNK_DATA_TYPE type) {
        super(type);
    }

    @Override
    public int getJunkType() {
        return JUNK_TYPE_CACHE;
    }

    /** 0 the system-cache summary, 1 system cache, 2 SD cache, 4 one fixed-cache path. */
    public int getInfoType() {
        return mInfoType;
    }

    public void setInfoType(int infoType) {
        mInfoType = infoType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    /** The paths to clean; when empty, the file path is cleaned. */
    public List<String> getPathList() {
        return mPathList;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public int getChildCount() {
        return mChildCount;
    }

    public void setChildCount(int count) {
        mChildCount = count;
    }

    /** CleanPath's clean types. */
    public int getCleanType() {
        return mCleanType;
    }

    /** A system cache kept on the SD card, grouped apart from the apps' caches. */
    public boolean isSysCacheOnSdCard() {
        return mSysCacheOnSdCard;
    }

    public byte getCacheClass() {
        return mCacheClass;
    }

    public void setCacheClass(byte cacheClass) {
        mCacheClass = cacheClass;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        mCheck = check;
    }

    public boolean isMalicious() {
        return mMalicious;
    }

    /** 1 app cache, 2 ad junk, 4 to 6 RAT cache. */
    public byte getCacheType() {
        return mCacheType;
    }

    public void setCacheType(byte cacheType) {
        mCacheType = cacheType;
    }

    public long getCacheId() {
        return mCacheId;
    }

    public void setCacheId(long cacheId) {
        mCacheId = cacheId;
    }

    /** 17 marks the fixed system cache. */
    public int getCategory() {
        return mCategory;
    }

    public String getSignId() {
        return mSignId;
    }

    public void setSignId(String signId) {
        mSignId = signId;
    }

    public int getScanType() {
        return mScanType;
    }

    public void setScanType(int scanType) {
        mScanType = scanType;
    }

    public long getFileCount() {
        return mFileCount;
    }

    public void setFileCount(long fileCount) {
        mFileCount = fileCount;
    }

    /** Larger caches first. */
    @Override
    public int compareTo(CacheInfo other) {
        return Long.compare(other.getSize(), getSize());
    }
}
