/*
 * Lists the running processes through ActivityManager, skips this app's own, and builds a
 * ProcessModel for each with its package, its memory in bytes and the check state remembered by
 * MemoryLastCleanHelper. Checked and unchecked models reach the manager through different calls,
 * and the scan ends with a stop or finish notice.
 */
package com.alterel.junk.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alterel.func.process.MemoryLastCleanHelper;
import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.keniu.security.AppContextHolder;

import java.util.List;

/**
 * Finds the other apps' running processes with the memory each holds. A process the user
 * unchecked before is found unchecked.
 */
class ProcessScanTask extends IScanTask.BaseStub {
    private final JunkDataManager mDataMgr;

    ProcessScanTask(JunkDataManager mgr) {
        mDataMgr = mgr;
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        Context ctx = AppContextHolder.getInstance().getAppContext();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        // With a null list no items are found, yet the end notice below is still sent.
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo p : procs) {
                // The first package in the process's list names it; a process without packages
                // falls back to its process name.
                String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
                // Once a stop is requested, the loop skips every remaining process instead of
                // breaking out.
                if (ctx.getPackageName().equals(pkg) || (ctrl != null && ctrl.checkStop())) {
                    continue;
                }
                mDataMgr.notifyCurrentScanItem(EM_JUNK_DATA_TYPE.PROCESS, pkg);
                ProcessModel pm = new ProcessModel();
                pm.setPkgName(pkg);
                Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(new int[] { p.pid });
                // getTotalPss is in kilobytes, so 2048 becomes 2,097,152 bytes; with no memory
                // info the size is 0.
                pm.setSize(mem != null && mem.length > 0 && mem[0] != null ? mem[0].getTotalPss() * 1024L : 0);
                pm.setChecked(MemoryLastCleanHelper.getInst().getJunkProcessCheckState(pkg));
                if (pm.isChecked()) {
                    mDataMgr.onFoundItem(pm);
                } else {
                    mDataMgr.onFoundItemUnchecked(pm);
                }
            }
        }
        if (ctrl != null && ctrl.checkStop()) {
            mDataMgr.onStopProcessScan();
        } else {
            mDataMgr.onFinishProcessScan();
        }
        return true;
    }

    @Override
    public String getTaskDesc() {
        return "ProcessScanTask";
    }
}
