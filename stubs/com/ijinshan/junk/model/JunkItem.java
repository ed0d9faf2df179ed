/*
 * Replacement for the maker's junk model: the base of every scanned junk item.
 */
package com.ijinshan.junk.model;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;

public abstract class JunkItem {
    public static final int JUNK_TYPE_RUBBISH = 0;
    public static final int JUNK_TYPE_CACHE = 1;
    public static final int JUNK_TYPE_APK = 2;
    public static final int JUNK_TYPE_PROCESS = 3;

    private final EM_JUNK_DATA_TYPE mJunkDataType;
    protected long mSize;

    public JunkItem() {
        this(EM_JUNK_DATA_TYPE.UNKNOWN);
    }

    public JunkItem(EM_JUNK_DATA_TYPE type) {
        mJunkDataType = type;
    }

    public EM_JUNK_DATA_TYPE getJunkDataType() {
        return mJunkDataType;
    }

    /** 0 a RubbishFile, 1 a CacheInfo, 2 an APK, 3 a process. */
    public abstract int getJunkType();

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
