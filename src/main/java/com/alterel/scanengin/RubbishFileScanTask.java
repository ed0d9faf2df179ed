/*
 * Walks external storage in two passes and gives every find to the JunkDataManager through
 * onFoundItem, then ends with onStopRubbishScan or onFinishRubbishScan. The first pass gathers
 * files by suffix in a depth-limited recursive walk. The second pass lists the root's folders,
 * asks the residual query about all of them in one call, and sizes each folder that qualifies. The
 * controller is polled in each folder of the walk and before the second pass, so a stop skips the
 * rest of the work but still reaches the stop callback. The two nested holder classes are not used
 * by the scan.
 */
package com.alterel.scanengin;

import android.os.Environment;

import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.dao.DaoFactory;
import com.alterel.dao.JunkLockedDao;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junk.engine.JunkDataManager;
import com.alterel.util.PathOperFunc;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The rubbish scan of external storage: temp files (*.tmp, *.temp) as list 1, and as list 0 the
 * top folders that the residual query names as left by an uninstalled package. A locked item is
 * found unchecked.
 */
public class RubbishFileScanTask extends IScanTask.BaseStub {
    /**
     * The root counts as the first of 8 levels, so files at the root and in folders up to 7 levels
     * below it are matched; a call that reaches depth 0 returns without matching.
     */
    private static final int MAX_DEPTH = 8;

    private final JunkDataManager mDataMgr;
    private final IKResidualCloudQuery mResidualQuery;

    public RubbishFileScanTask(JunkDataManager mgr, IKResidualCloudQuery residualQuery) {
        mDataMgr = mgr;
        mResidualQuery = residualQuery;
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        File root = Environment.getExternalStorageDirectory();
        JunkLockedDao dao = DaoFactory.getJunkLockedDao(AppContextHolder.getInstance().getAppContext());
        // Matching ignores case, because the name is lower-cased before it is compared with the
        // lower-case suffixes.
        for (File f : listFiles(root, ctrl, ".tmp", ".temp")) {
            mDataMgr.notifyCurrentScanItem(EM_JUNK_DATA_TYPE.TEMPFOLDER, f.getPath());
            RubbishFile rf = new RubbishFile(EM_JUNK_DATA_TYPE.TEMPFOLDER);
            rf.setPath(f.getPath());
            rf.setName(f.getName());
            // Each temp file is its own item, sized by its length, with a count of 1.
            rf.setSize(f.length());
            rf.setFileCount(1);
            // Temp files use their path as the lock key, while the leftover folders below use
            // getKey.
            rf.setCheck(!dao.isLocked(rf.getPath()));
            mDataMgr.onFoundItem(1, rf);
        }
        // list returns null when the root cannot be read, and the residual pass is then skipped.
        String[] names = root.list();
        // The residual pass runs only when there is a query, the root was readable and no stop has
        // been requested so far.
        if (mResidualQuery != null && names != null && (ctrl == null || !ctrl.checkStop())) {
            List<String> dirs = new ArrayList<String>();
            for (String name : names) {
                // Only bare folder names are sent; each answer's mDirName is later resolved
                // against the same root.
                if (new File(root, name).isDirectory()) {
                    dirs.add(name);
                }
            }
            Collection<IKResidualCloudQuery.DirQueryData> answers = mResidualQuery.localQueryDirInfo(dirs);
            // A null answer collection counts as empty.
            for (IKResidualCloudQuery.DirQueryData d : answers == null ? new ArrayList<IKResidualCloudQuery.DirQueryData>() : answers) {
                // An answer is kept only when it has a result, its mQueryResult is 3 and its
                // package is not installed; every other answer is skipped.
                if (d.mResult == null || d.mResult.mQueryResult != 3 || d.mResult.mPkgInstalled) {
                    continue;
                }
                File dir = new File(root, d.mDirName);
                mDataMgr.notifyCurrentScanItem(EM_JUNK_DATA_TYPE.APPLEFTOVER, dir.getPath());
                long[] sizes = new long[3];
                // Sized like the thumbnail folder: sizes[0] gives bytes and sizes[2] gives the
                // file count.
                PathOperFunc.computeFileSize(dir.getPath(), sizes, new PathOperFunc.CalcSizeCallback(ctrl, 60000L, 32));
                RubbishFile rf = new RubbishFile(EM_JUNK_DATA_TYPE.APPLEFTOVER);
                rf.setPath(dir.getPath());
                rf.setName(d.mDirName);
                rf.setSize(sizes[0]);
                rf.setFileCount(sizes[2]);
                rf.setCheck(!dao.isLocked(rf.getKey()));
                mDataMgr.onFoundItem(0, rf);
            }
        }
        // Polled after both passes, so a stop that came at any point, even after all the work was
        // done, ends in the stop callback.
        if (ctrl != null && ctrl.checkStop()) {
            mDataMgr.onStopRubbishScan();
        } else {
            mDataMgr.onFinishRubbishScan();
        }
        // True in every case, including after a stop.
        return true;
    }

    @Override
    public String getTaskDesc() {
        return "RubbishFileScanTask";
    }

    /** The files under root, down to 8 folders deep, whose names end with one of the suffixes. */
    public static List<File> listFiles(File root, IScanTaskController ctrl, String... suffixes) {
        List<File> out = new ArrayList<File>();
        listFiles(root, ctrl, suffixes, MAX_DEPTH, out);
        return out;
    }

    private static void listFiles(File dir, IScanTaskController ctrl, String[] suffixes, int depth, List<File> out) {
        File[] children = dir.listFiles();
        // Stop is polled once per folder before its children are walked. A stop halts further
        // descent, but the folder in progress still checks its remaining files.
        if (children == null || depth <= 0 || (ctrl != null && ctrl.checkStop())) {
            return;
        }
        for (File f : children) {
            // Folders are never matched by suffix, only walked into.
            if (f.isDirectory()) {
                listFiles(f, ctrl, suffixes, depth - 1, out);
                continue;
            }
            for (String suffix : suffixes) {
                if (f.getName().toLowerCase().endsWith(suffix)) {
                    out.add(f);
                    // break keeps a file that matches two suffixes from being added twice.
                    break;
                }
            }
        }
    }
    /**
     * Holds the old and the new node when updating children nodes.
     */
    public static class UpdateChildrenData {
        public RubbishFile oldObj = null;
        public RubbishFile newObj = null;
    
        /**
         * Neither argument is checked. Both fields are public and can be reassigned.
         */
        public UpdateChildrenData(RubbishFile oldobj, RubbishFile newobj) {
            oldObj = oldobj;
            newObj= newobj;
        }
    }

    /**
     * Holds a package name, app name and description. Values are set only in the constructor and
     * stored as given, nulls included.
     */
    public static class appInfoTriples {
        private String pkgNameString = null;
        private String appNameString = null;
        private String descString = null;
        public  appInfoTriples(String pkg, String name, String desc) {
            pkgNameString = pkg;
            appNameString = name;
            descString = desc;
        }
    
        public String getPkgName() {
            return pkgNameString;
        }
        public String getAppName() {
            return appNameString;
        }
        public String getDesc() {
            return descString;
        }
    }
}
