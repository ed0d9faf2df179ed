/*
 * Replays a stored item list into a JunkDataManager as if a scan had found it. Each item goes to
 * the onFoundItem overload for its class, followed by the one finish call for the type. The task
 * ignores the controller and never reports a stop, and setData lets one task be pointed at another
 * type and list.
 */
package com.alterel.junk.engine;

import com.alterel.func.process.ProcessModel;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.model.APKModel;
import com.alterel.scanengin.IScanTask;
import com.alterel.scanengin.IScanTaskController;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.RubbishFile;

import java.util.ArrayList;

/**
 * Replays a type's recent scan result into a JunkDataManager instead of scanning again.
 */
class CachedDataScanTask extends IScanTask.BaseStub {
    private final JunkDataManager mDataMgr;
    private EM_JUNK_DATA_TYPE mType;
    private ArrayList<JunkItem> mList;

    CachedDataScanTask(JunkDataManager mgr, EM_JUNK_DATA_TYPE type, ArrayList<JunkItem> list) {
        mDataMgr = mgr;
        setData(type, list);
    }

    void setData(EM_JUNK_DATA_TYPE type, ArrayList<JunkItem> list) {
        mType = type;
        mList = list;
    }

    @Override
    public boolean scan(IScanTaskController ctrl) {
        // The rubbish code passed with each RubbishFile: 0 for app leftovers, 2 for advertisements
        // and 1 for every other type.
        int rubbishTask = mType == EM_JUNK_DATA_TYPE.APPLEFTOVER ? 0 : mType == EM_JUNK_DATA_TYPE.ADVERTISEMENT ? 2 : 1;
        // Iterates over a copy, so changes to mList while the manager handles items do not disturb
        // the loop; items of none of the four classes are skipped.
        for (JunkItem item : new ArrayList<JunkItem>(mList)) {
            if (item instanceof CacheInfo) {
                mDataMgr.onFoundItem((CacheInfo) item);
            } else if (item instanceof RubbishFile) {
                mDataMgr.onFoundItem(rubbishTask, (RubbishFile) item);
            } else if (item instanceof APKModel) {
                mDataMgr.onFoundItem((APKModel) item);
            } else if (item instanceof ProcessModel) {
                mDataMgr.onFoundItem((ProcessModel) item);
            }
        }
        switch (mType) {
        case SYSCACHE:
            mDataMgr.onFinishSysCacheScan();
            break;
        case SYSFIXEDCACHE:
            mDataMgr.onFinishSysFixedCacheScan();
            break;
        case SDCACHE:
            mDataMgr.onFinishSdCacheScan();
            break;
        case APKFILE:
            mDataMgr.onFinishAPKScan();
            break;
        case USELESSTHUMBNAIL:
            mDataMgr.onFinishThumbnailScan();
            break;
        case PROCESS:
            mDataMgr.onFinishProcessScan();
            break;
        // Types without a finish call of their own, such as APPLEFTOVER, ADVERTISEMENT, TEMPFOLDER
        // and BIGFILE, end the rubbish scan.
        default:
            mDataMgr.onFinishRubbishScan();
            break;
        }
        return true;
    }

    @Override
    public String getTaskDesc() {
        return "CachedDataScanTask";
    }
}
