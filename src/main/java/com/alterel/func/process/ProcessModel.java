/*
 * A junk item of type PROCESS that adds a package name and its own check flag. Its memory is the
 * item's size, which ProcessScanTask sets in bytes.
 */
package com.alterel.func.process;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.ijinshan.junk.model.JunkItem;

/**
 * A running app process; its size is the memory it holds.
 */
public class ProcessModel extends JunkItem {
    private String mPkgName;
    private boolean mChecked;

    public ProcessModel() {
        super(EM_JUNK_DATA_TYPE.PROCESS);
    }

    @Override
    public int getJunkType() {
        return JUNK_TYPE_PROCESS;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public long getMemory() {
        return getSize();
    }

    /**
     * Starts false; ProcessScanTask sets it from the remembered check state.
     */
    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
