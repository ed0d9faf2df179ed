/*
 * Replacement for the maker's junk model: a cache found for an app, in system storage (info type
 * 1) or on the SD card (2), with what the clean-cloud data says of it.
 */
package com.ijinshan.junk.model;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;

public class CacheInfo extends JunkItem {
    private int mInfoType;
    private String mPackageName;
    private String mPath;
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

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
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

    public void setMalicious(boolean malicious) {
        mMalicious = malicious;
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

    public void setCategory(int category) {
        mCategory = category;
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
}
