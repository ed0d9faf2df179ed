/*
 * Plain holder of four path strings for one path query entry; it has no behaviour.
 */
package com.alterel.cleancloud.core.cache;

class PathQueryEntry {
    String mPathId;
    String mDir;
    String mPathString;
    String mPath;
}
