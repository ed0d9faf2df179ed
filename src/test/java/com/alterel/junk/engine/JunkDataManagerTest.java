/*
 * Drives JunkDataManager and JunkStandardDataManager directly with hand-made items instead of a
 * real scan. The first test registers two requests, marks two tasks active as a bit mask, feeds
 * one temp-folder item and then ends the tasks in a set order, checking which callback events
 * reach the temp-folder listener. The second test counts unlocked paths among found cache items.
 */
package com.alterel.junk.engine;

import static org.junit.Assert.assertEquals;

import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junkcleandata.JunkStandardDataManager;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.RubbishFile;

import ks.cm.antivirus.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class JunkDataManagerTest extends AppTestBase {
    /**
     * Wraps a data type and a callback in a minimal IJunkRequest, so the manager can route results
     * by type.
     */
    static IJunkRequest request(final EM_JUNK_DATA_TYPE type, final IJunkRequest.IRequestCallback cb) {
        return new IJunkRequest() {
            public EM_JUNK_DATA_TYPE getRequestType() { return type; }
            public IRequestCallback getScanCallback() { return cb; }
        };
    }

    @Test
    public void tempFilesFinishWhenApkStopsAfterRubbish() {
        final List<String> heard = new ArrayList<String>();
        JunkDataManager mgr = new JunkDataManager();
        // The APK request gets a plain ScanRequestCallback; only the temp-folder one records what
        // it hears.
        mgr.addAvailableType(request(EM_JUNK_DATA_TYPE.APKFILE, new ScanRequestCallback()));
        mgr.addAvailableType(request(EM_JUNK_DATA_TYPE.TEMPFOLDER, new ScanRequestCallback() {
            public void onScanEnd(IJunkRequest r, IJunkResult result) { heard.add("end " + result.getDataList().size()); }
            public void onScanStop(IJunkResult result) { heard.add("stop"); }
        }));
        // Both tasks are active, so the temp-folder result waits until the rubbish scan finishes
        // and the APK scan stops, in that order.
        mgr.setTaskActive(JunkDataManager.TASK_TYPE_APK | JunkDataManager.TASK_TYPE_RUBBISH);
        RubbishFile tmp = new RubbishFile(EM_JUNK_DATA_TYPE.TEMPFOLDER);
        tmp.setPath("/sdcard/a.tmp");
        mgr.onFoundItem(1, tmp);
        mgr.onFinishRubbishScan();
        mgr.onStopAPKScan();
        // Exactly one onScanEnd carrying the single item and no onScanStop, even though the APK
        // side ended with a stop.
        assertEquals("[end 1]", heard.toString());
    }

    @Test
    public void systemCacheCountsOnceInUnlockedPaths() {
        JunkStandardDataManager std = new JunkStandardDataManager();
        for (int i = 0; i < 2; i++) {
            // Two checked system-cache items (info type 1) from different packages.
            CacheInfo sys = new CacheInfo();
            sys.setInfoType(1);
            sys.setCheck(true);
            sys.setPackageName("p" + i);
            std.onFoundItem(sys);
        }
        CacheInfo sd = new CacheInfo();
        sd.setInfoType(2);
        sd.setCheck(true);
        sd.setPackageName("q");
        std.onFoundItem(sd);
        // Without root the system cache is one path, and the SD cache one more.
        assertEquals(2, std.getAllUnlockedPathsNum());
    }
}
