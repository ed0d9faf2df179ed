/*
 * Checks whether DCIM/.thumbnails under external storage is a folder and, if so, reports it to the
 * JunkDataManager as one USELESSTHUMBNAIL item whose size comes from a walk of its contents. The
 * manager is told the path being scanned, then given the found item, then told the scan stopped or
 * finished. That last call happens even when no folder exists. Lock lookup and the item's path
 * both use the fixed marker rather than the folder's path.
 */
package com.alterel.junk.engine;

import android.os.Environment;

import com.alterel.dao.DaoFactory;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.alterel.util.PathOperFunc;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.AppContextHolder;

import java.io.File;

/**
 * Finds the thumbnail cache folder (DCIM/.thumbnails), which the gallery rebuilds when needed. It
 * is one item whose path is the thumbnail marker and whose path list holds the folder.
 */
class ThumbnailScanTask extends IScanTask.BaseStub {
    /**
     * Used both as the item's path and as the key looked up in the locked-item store, so the lock
     * does not depend on where external storage is mounted.
     */
    static final String THUMBNAIL_MARKER = "{BBC68FE2-151C-4a94-AD5C-DC37F6A5C852}";

    private final JunkDataManager mDataMgr;

    ThumbnailScanTask(JunkDataManager mgr) {
        mDataMgr = mgr;
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/.thumbnails");
        if (dir.isDirectory()) {
            mDataMgr.notifyCurrentScanItem(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, dir.getPath());
            long[] sizes = new long[3];
            // computeFileSize fills sizes; index 0 is read as the byte total and index 2 as the
            // file count, and index 1 is not read here.
            PathOperFunc.computeFileSize(dir.getPath(), sizes, new PathOperFunc.CalcSizeCallback(ctrl, 60000L, 32));
            RubbishFile rf = new RubbishFile(EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL);
            rf.setPath(THUMBNAIL_MARKER);
            rf.addPath(dir.getPath());
            rf.setName(dir.getName());
            rf.setSize(sizes[0]);
            rf.setFileCount(sizes[2]);
            // A folder the user locked is still reported, only unchecked.
            rf.setCheck(!DaoFactory.getJunkLockedDao(AppContextHolder.getInstance().getAppContext()).isLocked(THUMBNAIL_MARKER));
            mDataMgr.onFoundItem(1, rf);
        }
        // Stop is polled after the work, so a stop during the size walk still ends in
        // onStopThumbnailScan; a null controller always ends in onFinishThumbnailScan.
        if (ctrl != null && ctrl.checkStop()) {
            mDataMgr.onStopThumbnailScan();
        } else {
            mDataMgr.onFinishThumbnailScan();
        }
        // True in every case, including after a stop.
        return true;
    }

    @Override
    public String getTaskDesc() {
        return "ThumbnailScanTask";
    }
}
