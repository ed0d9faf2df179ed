/*
 * Plain holder of an id array and a trailing path string; it has no behaviour.
 */
package com.alterel.cleancloud.core.cache;

class DirSplitResult {
    String[] mDirIds;
    String mTailPath;
}
