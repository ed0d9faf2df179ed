/*
 * Replacement for the maker's junk model: one path (or a group of paths) of a junk item, queued
 * for the cleaner.
 */
package com.ijinshan.junk.model;

import java.util.ArrayList;
import java.util.List;

public class CleanPath {
    /** Clean type: delete the path and all under it. */
    public static final int CLEAN_TYPE_DELETE = 0;
    /** Clean type: delete what is in the path and keep the folder. */
    public static final int CLEAN_TYPE_KEEP_FOLDER = 1;

    private final List<String> mPaths;
    private final int mCleanType;
    private final JunkItem mItem;
    private boolean mSubPath;

    public CleanPath(String path, int cleanType, JunkItem item) {
        this(new ArrayList<String>(), cleanType, item);
        mPaths.add(path);
    }

    public CleanPath(List<String> paths, int cleanType, JunkItem item) {
        mPaths = paths;
        mCleanType = cleanType;
        mItem = item;
    }

    public List<String> getPaths() {
        return mPaths;
    }

    public int getCleanType() {
        return mCleanType;
    }

    public JunkItem getItem() {
        return mItem;
    }

    /** True for every path of an item after its first. */
    public boolean isSubPath() {
        return mSubPath;
    }

    public void setSubPath(boolean subPath) {
        mSubPath = subPath;
    }
}
