package com.alterel.junkcleandata;

import android.app.ActivityManager;
import android.content.Context;

import com.alterel.common.Commons;
import com.alterel.func.process.ProcessModel;
import com.alterel.model.APKModel;
import com.ijinshan.junk.model.CleanPath;
import com.keniu.security.AppContextHolder;

import java.io.File;

/**
 * Cleans what a JunkStandardDataManager queued (postMainThreadToInit first): it deletes each
 * rubbish, SD-cache and APK path and ends each checked process, and tells the manager of each
 * cleaned item. Runs off the main thread, which builds the queues.
 */
public class JunkCleanTask implements Runnable {
    private final JunkStandardDataManager mDataMgr;

    public JunkCleanTask(JunkStandardDataManager mgr) {
        mDataMgr = mgr;
    }

    @Override
    public void run() {
        CleanPath cp;
        while ((cp = mDataMgr.getNextRubbishPath()) != null) {
            clean(cp);
        }
        while ((cp = mDataMgr.getNextSdCardCachePath()) != null) {
            clean(cp);
        }
        APKModel apk;
        while ((apk = mDataMgr.getNextAPKCleanInfo()) != null) {
            Commons.DeleteFile(new File(apk.getPath()), null);
            mDataMgr.removeItem(0, 0, true, apk);
        }
        Context ctx = AppContextHolder.getInstance().getAppContext();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ProcessModel pm;
        while ((pm = mDataMgr.getNextProcessModel()) != null) {
            am.killBackgroundProcesses(pm.getPkgName());
            mDataMgr.removeItem(0, 0, true, pm);
        }
    }

    /** An item's first path counts it as cleaned; its other paths are only deleted. */
    private void clean(CleanPath cp) {
        for (String path : cp.getPaths()) {
            File f = new File(path);
            if (cp.getCleanType() == CleanPath.CLEAN_TYPE_KEEP_FOLDER) {
                Commons.DeleteSubFoldersAndFiles(f, null);
            } else if (f.isFile()) {
                Commons.DeleteFile(f, null);
            } else {
                Commons.DeleteFolder(f, null);
            }
        }
        if (!cp.isSubPath()) {
            mDataMgr.removeItem(0, 0, true, cp.getItem());
        }
    }
}
