/*
 * Walks external storage for .apk files and turns each into an APKModel with its path, its size in
 * bytes and, when the archive parses, its package name. Each model goes to the JunkDataManager as
 * soon as it is found. After the walk the task tells the manager whether the scan stopped or
 * finished.
 */
package com.alterel.junk.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.alterel.dao.DaoFactory;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.model.APKModel;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.alterel.scanengin.RubbishFileScanTask;
import com.keniu.security.AppContextHolder;

import java.io.File;

/**
 * Finds the APK files on external storage. An APK the user locked is found unchecked.
 */
class ApkScanTask extends IScanTask.BaseStub {
    private final JunkDataManager mDataMgr;

    ApkScanTask(JunkDataManager mgr) {
        mDataMgr = mgr;
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        Context ctx = AppContextHolder.getInstance().getAppContext();
        PackageManager pm = ctx.getPackageManager();
        for (File f : RubbishFileScanTask.listFiles(Environment.getExternalStorageDirectory(), ctrl, ".apk")) {
            mDataMgr.notifyCurrentScanItem(EM_JUNK_DATA_TYPE.APKFILE, f.getPath());
            APKModel apk = new APKModel();
            apk.setPath(f.getPath());
            apk.setSize(f.length());
            // getPackageArchiveInfo gives null for a file that does not parse, which leaves the
            // package name unset.
            PackageInfo info = pm.getPackageArchiveInfo(f.getPath(), 0);
            if (info != null) {
                apk.setPackageName(info.packageName);
            }
            // The lock key is the file path.
            apk.setChecked(!DaoFactory.getJunkLockedDao(ctx).isLocked(apk.getPath()));
            mDataMgr.onFoundItem(apk);
        }
        // A null controller counts as never stopped, so the scan then always ends with
        // onFinishAPKScan.
        if (ctrl != null && ctrl.checkStop()) {
            mDataMgr.onStopAPKScan();
        } else {
            mDataMgr.onFinishAPKScan();
        }
        return true;
    }

    @Override
    public String getTaskDesc() {
        return "ApkScanTask";
    }
}
