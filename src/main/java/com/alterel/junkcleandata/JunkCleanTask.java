/*
 * Drains four queues of a JunkStandardDataManager in a fixed order: rubbish paths, SD-card cache
 * paths, APK files, then processes. Each get call yields the next entry or null once its queue is
 * empty, and run moves on only then. Every handled item passes through cleaned, which removes it
 * from the manager and, when a report was given, tells the report under the one-tap clean type.
 * The elapsed time over all four queues is recorded and reported last.
 */
package com.alterel.junkcleandata;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.common.Commons;
import com.alterel.func.process.ProcessModel;
import com.alterel.model.APKModel;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.CleanPath;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.RubbishFile;
import com.keniu.security.AppContextHolder;

import android.os.SystemClock;

import java.io.File;

/**
 * Cleans what a JunkStandardDataManager queued (postMainThreadToInit first): it deletes each
 * rubbish, SD-cache and APK path and ends each checked process, and tells the manager of each
 * cleaned item, and the report (when given) of each item and of the clean's time. Runs off the
 * main thread, which builds the queues.
 */
public class JunkCleanTask implements Runnable {
    private final JunkStandardDataManager mDataMgr;
    private final JunkStandardReport mReport;

    public JunkCleanTask(JunkStandardDataManager mgr, JunkStandardReport report) {
        mDataMgr = mgr;
        mReport = report;
    }

    @Override
    public void run() {
        // uptimeMillis is monotonic and ignores wall-clock changes, so the measured duration
        // cannot go negative if the clock is set during the clean.
        long start = SystemClock.uptimeMillis();
        CleanPath cp;
        while ((cp = mDataMgr.getNextRubbishPath()) != null) {
            clean(cp);
        }
        while ((cp = mDataMgr.getNextSdCardCachePath()) != null) {
            clean(cp);
        }
        APKModel apk;
        while ((apk = mDataMgr.getNextAPKCleanInfo()) != null) {
            // The APK path is always deleted as a single file; the folder handling used for
            // rubbish paths does not apply here.
            Commons.DeleteFile(new File(apk.getPath()), null);
            cleaned(apk);
        }
        Context ctx = AppContextHolder.getInstance().getAppContext();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ProcessModel pm;
        while ((pm = mDataMgr.getNextProcessModel()) != null) {
            // Ends the package's background processes by package name; this call needs the
            // KILL_BACKGROUND_PROCESSES permission.
            am.killBackgroundProcesses(pm.getPkgName());
            cleaned(pm);
        }
        if (mReport != null) {
            // The time is stored under PROC_STD before reportJunkCleanTime runs, so that the
            // report sees the value.
            mReport.recordTime(JunkReport.EnumCleanTask.PROC_STD, SystemClock.uptimeMillis() - start);
            mReport.reportJunkCleanTime();
        }
    }

    /**
     * The manager removal happens with or without a report. The report is then told through the
     * method matching the item's runtime type, and an item of any other type reaches the report
     * not at all.
     */
    private void cleaned(JunkItem item) {
        mDataMgr.removeItem(0, 0, true, item);
        if (mReport == null) {
            return;
        }
        int ct = JunkStandardReport.CLEAN_TYPE_ONETAP;
        if (item instanceof RubbishFile) {
            mReport.removeSDcardRubbishResult((RubbishFile) item, ct);
        } else if (item instanceof CacheInfo) {
            mReport.removeAppCacheItem((CacheInfo) item, ct);
        } else if (item instanceof APKModel) {
            mReport.removeAPK((APKModel) item, ct);
        } else if (item instanceof ProcessModel) {
            mReport.removeProcess((ProcessModel) item, ct);
        }
    }

    /** An item's first path counts it as cleaned; its other paths are only deleted. */
    private void clean(CleanPath cp) {
        for (String path : cp.getPaths()) {
            File f = new File(path);
            // With KEEP_FOLDER the path's contents go but the path itself stays. Otherwise a file
            // is deleted, and anything else, including a path that no longer exists, goes through
            // DeleteFolder.
            if (cp.getCleanType() == CleanPath.CLEAN_TYPE_KEEP_FOLDER) {
                Commons.DeleteSubFoldersAndFiles(f, null);
            } else if (f.isFile()) {
                Commons.DeleteFile(f, null);
            } else {
                Commons.DeleteFolder(f, null);
            }
        }
        // A sub-path entry only deletes. Skipping cleaned for it keeps an item spread over several
        // CleanPaths from being removed and reported more than once.
        if (!cp.isSubPath()) {
            cleaned(cp.getItem());
        }
    }
}
