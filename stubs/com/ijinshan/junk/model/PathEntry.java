/*
 * Replacement for the maker's junk model: one path of a RubbishFile with its clean type.
 */
package com.ijinshan.junk.model;

public class PathEntry {
    private final String mPath;
    private final int mCleanType;

    public PathEntry(String path, int cleanType) {
        mPath = path;
        mCleanType = cleanType;
    }

    public String getPath() {
        return mPath;
    }

    public int getCleanType() {
        return mCleanType;
    }
}
