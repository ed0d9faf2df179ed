/*
 * A JunkItem of type APKFILE that keeps only a path, a package name and a checked flag; the public
 * type field is a plain int left to callers. JunkCleanTask deletes the file at getPath and hands
 * the item to the report as an APK.
 */
package com.alterel.model;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.ijinshan.junk.model.JunkItem;

/**
 * An APK file found on storage.
 */
public class APKModel extends JunkItem {
    public int type;
    private String mPath;
    private String mPackageName;
    private boolean mChecked;

    public APKModel() {
        super(EM_JUNK_DATA_TYPE.APKFILE);
    }

    @Override
    public int getJunkType() {
        // JUNK_TYPE_APK whatever the public type field holds.
        return JUNK_TYPE_APK;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /** Nothing reads an APK's title, file name, time, broken or installed mark; these setters keep none. */
    public void setTitle(String title) {
    }

    public void setFileName(String fileName) {
    }

    public void setModifyTime(long time) {
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setBroken(boolean broken) {
    }

    public void setInstalledByApkName(boolean installed) {
    }
}
