/*
 * Replacement for the maker's junk model: a leftover, temp, log or ad folder found on storage,
 * with its paths.
 */
package com.ijinshan.junk.model;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;

import java.util.ArrayList;
import java.util.List;

public class RubbishFile extends JunkItem {
    /** getType(): 0 leftover, 1 temp, 2 log or ad folder, 3 empty folder. */
    public static final int TYPE_LEFTOVER = 0;
    public static final int TYPE_TEMP = 1;
    public static final int TYPE_LOG = 2;
    public static final int TYPE_EMPTY_FOLDER = 3;

    private final List<String> mPathList = new ArrayList<String>();
    private String mPath;
    private String mName;
    private String mAppName;
    private String mPackageName;
    private long mFileCount;
    private boolean mCheck;
    private int mType;
    private int mSignId;
    private int mGarbageType;
    private int mCleanType;
    private boolean mOnSecondSdCard;

    public RubbishFile(EM_JUNK_DATA_TYPE type) {
        super(type);
        mType = type == EM_JUNK_DATA_TYPE.APPLEFTOVER ? TYPE_LEFTOVER
                : type == EM_JUNK_DATA_TYPE.ADVERTISEMENT ? TYPE_LOG : TYPE_TEMP;
    }

    @Override
    public int getJunkType() {
        return JUNK_TYPE_RUBBISH;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public List<String> getPathList() {
        return mPathList;
    }

    public void addPath(String path) {
        mPathList.add(path);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean hasAppName() {
        return mAppName != null && mAppName.length() > 0;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /** Nothing reads the apk name or the suggest type; this setter and setSuggestType keep none. */
    public void setApkName(String apkName) {
    }

    public long getFileCount() {
        return mFileCount;
    }

    public void setFileCount(long count) {
        mFileCount = count;
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        mCheck = check;
    }

    public void setSuggestType(int suggestType) {
    }

    public int getSignId() {
        return mSignId;
    }

    public void setSignId(int signId) {
        mSignId = signId;
    }

    /** 18 marks an empty folder. */
    public int getGarbageType() {
        return mGarbageType;
    }

    /** The key the item is locked under: its package name, else its path. */
    public String getKey() {
        return mPackageName != null ? mPackageName : mPath;
    }

    /** CleanPath's clean types. */
    public int getCleanType() {
        return mCleanType;
    }

    public List<PathEntry> getPathEntries() {
        List<PathEntry> entries = new ArrayList<PathEntry>();
        for (String p : mPathList) {
            entries.add(new PathEntry(p, mCleanType));
        }
        return entries;
    }

    public boolean isOnSecondSdCard() {
        return mOnSecondSdCard;
    }
}
