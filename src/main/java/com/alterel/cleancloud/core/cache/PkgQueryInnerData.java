/*
 * Carries the per-package fields the query code fills in. KCacheCloudQueryImp sets the md5 fields,
 * and KCacheProviderUpdate reads the four path lists.
 */
package com.alterel.cleancloud.core.cache;

import com.alterel.cleancloud.IKCacheCloudQuery.PkgQueryPathItem;

import java.util.ArrayList;

/**
 * A package query's own data. Local answers fill mDirItems/mDirRegItems; network answers fill the
 * four path lists.
 */
public class PkgQueryInnerData {
    /** Hex of the 16-byte request key: the md5 of the package name. */
    public String key;
    /**
     * Set to the same hex string as key.
     */
    public String mPkgNameMd5;
    public ArrayList<PkgQueryPathItem> mDirItems;
    public ArrayList<PkgQueryPathItem> mDirRegItems;
    public ArrayList<PkgQueryPathItem> dirPaths;
    public ArrayList<PkgQueryPathItem> filePaths;
    public ArrayList<PkgQueryPathItem> recursiveDirPaths;
    public ArrayList<PkgQueryPathItem> recursiveFilePaths;
}
