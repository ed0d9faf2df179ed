/*
 * Implementers supply the options of one delete run (flags, an age limit and white lists of paths)
 * and get a call for each entry removed.
 */
package com.alterel.util;

import java.util.List;

/**
 * Settings and listener of Commons.DeleteFileOrFolder. Enable flags: 0x1 no OpLog line, 0x2 call
 * afterDel. Delete flags are PathOperFunc's DEL_FLAG_* bits.
 */
public interface IDelCallback {
    int getEnableFlags();

    int getDelFlags();

    /** Files changed after this time (ms) are kept; 0 keeps none back. */
    long getDelFileTimeLimit();

    List<String> getFileWhiteList();

    List<String> getFolderWhiteList();

    /** Heard for each file or folder removed. */
    void onDelete(String path, boolean isFolder);

    void afterDel(int fileCount, int folderCount);
}
