/*
 * Static helpers that walk folder trees with java.io.File. listDir splits a folder's entries into
 * sorted file and folder name lists, and isEmptyFolder and countFileInFolder recurse through it.
 * computeSize and delete recurse on listFiles instead. One CalcSizeCallback is shared across a
 * whole size walk and can cut it short. The count walks and the delete add into arrays the caller
 * owns, so callers zero them first.
 */
package com.alterel.util;

import android.os.SystemClock;

import com.alterel.scanengin.IScanFilter;
import com.alterel.scanengin.IScanTaskController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Folder listing, size and count walks, and the list delete, on java.io.File.
 */
public class PathOperFunc {
    /** Keep the listed folders themselves and delete what is in them. */
    public static final int DEL_FLAG_KEEP_ROOT = 0x1;
    /** Delete files only and keep every folder. */
    public static final int DEL_FLAG_FILES_ONLY = 0x2;

    /** Block size assumed by computeRealSize. */
    private static final long BLOCK_SIZE = 4096;

    /**
     * Read-only name list returned by listDir; release does nothing in the list type built here.
     */
    public interface IKStringList {
        int size();

        String get(int index);

        void release();
    }

    public interface IFilesAndFoldersStringList {
        IKStringList getFileNameList();

        IKStringList getFolderNameList();

        void release();
    }

    public interface IDeleteCallback {
        void onDelete(String path, boolean isFolder);
    }

    /**
     * Ends a size walk when the controller stops or, once start() has run, when the time is up.
     * Both are looked at every checkInterval entries.
     */
    public static class CalcSizeCallback {
        private final IScanTaskController mCtrl;
        private final long mTimeout;
        private final int mCheckInterval;
        private long mStartTime = 0;
        private int mCount = 0;
        private boolean mTimeOut = false;
        private boolean mStop = false;

        public CalcSizeCallback(IScanTaskController ctrl, long timeout, int checkInterval) {
            mCtrl = ctrl;
            mTimeout = timeout;
            // A zero or negative interval becomes 1, which keeps the modulo below from dividing by
            // zero. An interval of 1 checks on every entry.
            mCheckInterval = checkInterval > 0 ? checkInterval : 1;
        }

        public void start() {
            mStartTime = SystemClock.uptimeMillis();
        }

        /**
         * True only when the walk stopped because time ran out, not when the controller stopped
         * it.
         */
        public boolean isTimeOut() {
            return mTimeOut;
        }

        boolean checkStop() {
            // mStop latches: once set, later calls skip the checks and keep returning true. With
            // an interval of 100, calls 100, 200 and so on consult the controller and the clock,
            // and the calls between only count.
            if (!mStop && ++mCount % mCheckInterval == 0) {
                if (mCtrl != null && mCtrl.checkStop()) {
                    mStop = true;
                } else if (mStartTime > 0 && SystemClock.uptimeMillis() - mStartTime > mTimeout) {
                    mTimeOut = mStop = true;
                }
            }
            return mStop;
        }
    }

    private static class StringList implements IKStringList {
        private final List<String> mList = new ArrayList<String>();

        @Override
        public int size() {
            return mList.size();
        }

        @Override
        public String get(int index) {
            return mList.get(index);
        }

        @Override
        public void release() {
        }
    }

    private static class FilesAndFolders implements IFilesAndFoldersStringList {
        final StringList mFiles = new StringList();
        final StringList mFolders = new StringList();

        @Override
        public IKStringList getFileNameList() {
            return mFiles;
        }

        @Override
        public IKStringList getFolderNameList() {
            return mFolders;
        }

        @Override
        public void release() {
        }
    }

    /**
     * The names of the files and of the folders in path, sorted; null when path is no readable
     * folder.
     */
    public static IFilesAndFoldersStringList listDir(String path) {
        // File.list gives null when the path is not a folder or cannot be read; a null path is
        // treated the same way.
        String[] names = path == null ? null : new File(path).list();
        if (names == null) {
            return null;
        }
        // Sorting before splitting keeps both lists in name order.
        Arrays.sort(names);
        FilesAndFolders result = new FilesAndFolders();
        for (String name : names) {
            (new File(path, name).isDirectory() ? result.mFolders : result.mFiles).mList.add(name);
        }
        return result;
    }

    /**
     * True when path holds no file down to maxLevel folders deep. Entries the filter flags do not
     * count. Each empty folder found is added to outFolders, deepest first.
     */
    public static boolean isEmptyFolder(String path, int maxLevel, IScanTaskController ctrl,
            IScanFilter filter, List<String> outFolders) {
        // Folders deeper than maxLevel count as not empty. With maxLevel 1, path is empty only if
        // it has no subfolder at all and no unflagged file. A stop from ctrl also answers false.
        if (maxLevel <= 0 || (ctrl != null && ctrl.checkStop())) {
            return false;
        }
        IFilesAndFoldersStringList list = listDir(path);
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.getFileNameList().size(); i++) {
            // With no filter every file counts; with a filter, only the files it does not flag
            // count.
            if (filter == null || !filter.isFilter(new File(path, list.getFileNameList().get(i)).getPath())) {
                return false;
            }
        }
        for (int i = 0; i < list.getFolderNameList().size(); i++) {
            // Stops at the first subfolder that is not empty. outFolders then keeps any empty
            // subfolders already found, but path itself is not added.
            if (!isEmptyFolder(new File(path, list.getFolderNameList().get(i)).getPath(), maxLevel - 1,
                    ctrl, filter, outFolders)) {
                return false;
            }
        }
        // Added after all of its subfolders, which is why deeper folders come first.
        if (outFolders != null) {
            outFolders.add(path);
        }
        return true;
    }

    /**
     * Adds the folders under each path to counts[0] and the files to counts[1].
     */
    public static void countFileInFolder(int[] counts, List<String> paths) {
        for (String path : paths) {
            File f = new File(path);
            // A path that is a file counts as one file and is not listed.
            if (f.isFile()) {
                counts[1]++;
                continue;
            }
            IFilesAndFoldersStringList list = listDir(path);
            // A missing or unreadable folder is skipped without counting anything.
            if (list == null) {
                continue;
            }
            // For a/ holding files x and y and folder b/ with file z: this level adds 2 files and
            // 1 folder, and the recursion adds 1 file. a itself is never counted.
            counts[1] += list.getFileNameList().size();
            List<String> sub = new ArrayList<String>();
            for (int i = 0; i < list.getFolderNameList().size(); i++) {
                sub.add(new File(f, list.getFolderNameList().get(i)).getPath());
            }
            counts[0] += sub.size();
            countFileInFolder(counts, sub);
        }
    }

    /**
     * Passes no filter, so every file is counted.
     */
    public static void computeFileSize(String path, long[] out, CalcSizeCallback cb) {
        computeFileSize(path, out, cb, null);
    }

    /**
     * Adds the byte size, the folder count and the file count under path to out[0..2]. Files the
     * filter flags are left out.
     */
    public static void computeFileSize(String path, long[] out, CalcSizeCallback cb, IScanFilter filter) {
        // path itself is not counted as a folder; only folders below it are.
        computeSize(new File(path), out, cb, filter, false);
    }

    /** As computeFileSize, with each file's size rounded up to whole disk blocks. */
    public static void computeRealSize(String path, long[] out, CalcSizeCallback cb) {
        computeSize(new File(path), out, cb, null, true);
    }

    private static void computeSize(File f, long[] out, CalcSizeCallback cb, IScanFilter filter, boolean real) {
        // Checked once for every entry visited, files and folders alike, so the callback's
        // interval counts entries of both kinds.
        if (cb != null && cb.checkStop()) {
            return;
        }
        if (f.isFile()) {
            if (filter == null || !filter.isFilter(f.getPath())) {
                long len = f.length();
                // Rounds up to a whole number of 4096-byte blocks: 1 byte becomes 4096, 4096 stays
                // 4096 and 4097 becomes 8192. An empty file adds 0.
                out[0] += real ? (len + BLOCK_SIZE - 1) / BLOCK_SIZE * BLOCK_SIZE : len;
                out[2]++;
            }
            return;
        }
        File[] children = f.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder is counted before its contents are walked, even if it then cannot be
                // listed or the walk stops.
                out[1]++;
            }
            computeSize(child, out, cb, filter, real);
        }
    }

    /**
     * Deletes each path (file or folder tree) as delFlags say. White-listed files and folders, and
     * files changed after timeLimit (when it is above 0), stay. counts[1] and counts[2] get the
     * files and folders removed, counts[0] the entries that would not go
     * and the paths that were not there. True when nothing failed.
     */
    public static boolean deleteFileOrFolder(int[] counts, List<String> paths, int delFlags, long timeLimit,
            List<String> fileWhiteList, List<String> folderWhiteList, IDeleteCallback cb) {
        if (paths == null) {
            // A null list returns false without touching counts.
            return false;
        }
        for (String path : paths) {
            if (!new File(path).exists()) {
                // A missing path counts as a failure but is still passed on; delete then finds
                // neither a file nor a folder and does nothing.
                counts[0]++;
            }
            delete(counts, new File(path), true, delFlags, timeLimit, fileWhiteList, folderWhiteList, cb);
        }
        // counts[0] is added to, never reset, so a nonzero value left from before the call also
        // makes this false.
        return counts[0] == 0;
    }

    private static void delete(int[] counts, File f, boolean root, int delFlags, long timeLimit,
            List<String> fileWhiteList, List<String> folderWhiteList, IDeleteCallback cb) {
        if (f.isFile()) {
            // The white lists are matched against the exact File.getPath string. Entries must
            // therefore be written the way the walk builds child paths from their parent.
            if ((fileWhiteList != null && fileWhiteList.contains(f.getPath()))
                    || (timeLimit > 0 && f.lastModified() > timeLimit)) {
                // A file kept by a white list or the age limit counts as neither removed nor
                // failed.
                return;
            }
            if (f.delete()) {
                counts[1]++;
                if (cb != null) {
                    cb.onDelete(f.getPath(), false);
                }
            } else {
                counts[0]++;
            }
            return;
        }
        // A white-listed folder is skipped whole, contents included. A path that is neither a file
        // nor a folder is ignored.
        if (!f.isDirectory() || (folderWhiteList != null && folderWhiteList.contains(f.getPath()))) {
            return;
        }
        File[] children = f.listFiles();
        // A folder that cannot be listed has no children tried, but deleting the folder itself is
        // still attempted.
        if (children != null) {
            for (File child : children) {
                delete(counts, child, false, delFlags, timeLimit, fileWhiteList, folderWhiteList, cb);
            }
        }
        // Files-only applies at every depth; keep-root applies only to the listed paths
        // themselves. With keep-root on /a holding /a/b/c.txt, c.txt and b are removed and /a
        // stays.
        if ((delFlags & DEL_FLAG_FILES_ONLY) != 0 || (root && (delFlags & DEL_FLAG_KEEP_ROOT) != 0)) {
            return;
        }
        String[] left = f.list();
        // A folder still holding a kept or undeletable entry stays, and this is not counted as a
        // failure.
        if (left != null && left.length > 0) {
            return;
        }
        if (f.delete()) {
            counts[2]++;
            if (cb != null) {
                cb.onDelete(f.getPath(), true);
            }
        } else {
            counts[0]++;
        }
    }
}
