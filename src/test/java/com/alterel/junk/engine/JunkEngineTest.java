/*
 * Runs the junk engine end to end on Robolectric's external storage. storage() lays out files
 * before each test, and scan() runs a JunkEngineWrapper over chosen data types and collects its
 * callback codes. The result lists are then copied into a JunkStandardDataManager, shown as
 * JunkModel rows and cleaned by JunkCleanTask, and the files left on disk and the rows written to
 * KInfocClient are checked. Locks, saved scan data and the static recent-data manager outlive a
 * single scan, so the tests check or clear them. Reports and locks arrive in the background, so
 * waitForRow and a polling loop wait for them.
 */
package com.alterel.junk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.alterel.cleancloud.core.KCleanCloudSignManager;
import com.alterel.cleancloud.core.base.KHttpPoster;
import com.alterel.cleancloud.server.CleanCloudServer;
import com.alterel.dao.DaoFactory;
import com.alterel.functionfragment.JunkModel;
import com.alterel.junk.engine.IJunkRequest.EM_JUNK_DATA_TYPE;
import com.alterel.junkcleandata.JunkCleanTask;
import com.alterel.junkcleandata.JunkStandardDataManager;
import com.alterel.junkcleandata.JunkStandardReport;
import com.alterel.model.APKModel;
import com.alterel.scanengin.IScanTaskCallback;
import com.ijinshan.common.kinfoc.KInfocClient;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.JunkItem;
import com.ijinshan.junk.model.RubbishFile;

import ks.cm.antivirus.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JunkEngineTest extends AppTestBase {
    /**
     * The external storage root, set by storage() before each test.
     */
    File root;
    /**
     * Holds the callback codes seen by scan(). JUnit creates a new instance for each test, so the
     * list starts empty each time but keeps growing when one test calls scan() twice.
     */
    final List<Integer> messages = new ArrayList<Integer>();

    /**
     * Creates parent folders first, then writes n zero bytes, so each file's size is exactly n.
     */
    static void write(File f, int n) throws IOException {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[n]);
        out.close();
    }

    @Before
    public void storage() throws IOException {
        // The clean-cloud data names "oldapp" as the folder of com.example.oldapp, which is not
        // installed, and "hfapp/cache" as a cache of com.example.hfapp.
        KCleanCloudSignManager.extractFile();
        root = Environment.getExternalStorageDirectory();
        // Expected junk: temp files 100 + 200 = 300, thumbnail 300, APKs 1000 + 2000 = 3000 and
        // the leftover folder 4000, 7600 bytes in all; keep.mp3 must survive.
        write(new File(root, "a.tmp"), 100);
        write(new File(root, "Android/b.temp"), 200);
        write(new File(root, "DCIM/.thumbnails/1.jpg"), 300);
        write(new File(root, "x.apk"), 1000);
        write(new File(root, "Download/y.apk"), 2000);
        write(new File(root, "oldapp/data/c.dat"), 4000);
        write(new File(root, "Music/keep.mp3"), 50);
    }

    JunkEngineWrapper scan() {
        JunkEngineWrapper engine = new JunkEngineWrapper(new IScanTaskCallback() {
            public void callbackMessage(int what, int arg1, int arg2, Object obj) {
                // Codes 0 and 35 are not recorded; all other codes are collected in arrival order,
                // duplicates included.
                if (what != 0 && what != 35) {
                    messages.add(what);
                }
            }
        });
        // The lists are read right after this call, so scan must return only once the listed types
        // are done.
        engine.scan(EM_JUNK_DATA_TYPE.TEMPFOLDER, EM_JUNK_DATA_TYPE.USELESSTHUMBNAIL, EM_JUNK_DATA_TYPE.APKFILE,
                EM_JUNK_DATA_TYPE.APPLEFTOVER, EM_JUNK_DATA_TYPE.PROCESS);
        return engine;
    }

    /**
     * Sums getSize over the items, in bytes.
     */
    static long size(List<JunkItem> list) {
        long s = 0;
        for (JunkItem i : list) {
            s += i.getSize();
        }
        return s;
    }

    @Test
    public void scanListsCleansCheckedAndKeepsLocked() throws Exception {
        JunkEngineWrapper engine = scan();
        assertEquals(2, engine.mRubbishFileListForTempFiles.size());
        assertEquals(300, size(engine.mRubbishFileListForTempFiles));
        assertEquals(1, engine.mUselessThumbnailList.size());
        assertEquals(300, size(engine.mUselessThumbnailList));
        assertEquals(2, engine.mApkList.size());
        assertEquals(3000, size(engine.mApkList));
        assertEquals(1, engine.mRubbishFileListForAppLeftovers.size());
        assertEquals(4000, size(engine.mRubbishFileListForAppLeftovers));
        assertEquals("oldapp", ((RubbishFile) engine.mRubbishFileListForAppLeftovers.get(0)).getName());
        // containsAll only requires each code to appear, in any order.
        assertTrue(messages.containsAll(java.util.Arrays.asList(12, 32, 27, 3)));
        assertTrue(engine.getDataManager().isFinished());

        JunkStandardDataManager std = new JunkStandardDataManager();
        // Copies the engine's lists into the standard manager, which report.onScanFinish then
        // reads as the scan totals.
        engine.fillStandardData(std);
        JunkStandardReport report = new JunkStandardReport();
        report.onScanFinish(std);
        List<JunkModel> rows = std.convertToJunkModelList(true, 0);
        StringBuilder kinds = new StringBuilder();
        JunkModel bigApk = null;
        for (JunkModel row : rows) {
            // Each category header becomes c plus its category type and each item row becomes its
            // type, giving one token per row in display order.
            kinds.append(row.getType() == JunkModel.TYPE_CATEGORY ? "c" + row.getCategoryType() : "" + row.getType()).append(' ');
            if (row.getType() == JunkModel.TYPE_APK_FILE && bigApk == null) {
                bigApk = row;
            }
        }
        assertEquals("c10 c1 4 4 4 c2 3 c3 7 7 c7 13 ", kinds.toString());
        // 300 + 300 + 3000 + 4000 = 7600 bytes.
        assertEquals(7600, std.getAllItemSize());

        // The larger APK is locked: it stays unchecked, and so it is left by the clean.
        bigApk.handleItemLock(true);
        // The path is read before the clean so the survivor can be checked afterwards.
        String lockedPath = bigApk.getApkModel().getPath();
        // The lock may be stored after handleItemLock returns, so the DAO is polled every 20 ms,
        // at most 100 times (about 2 s), before cleaning.
        for (int i = 0; i < 100 && !DaoFactory.getJunkLockedDao(RuntimeEnvironment.getApplication()).isLocked(lockedPath); i++) {
            Thread.sleep(20);
        }
        // The init posted to the main looper runs when the looper is idled, and that must happen
        // before the clean thread starts.
        std.postMainThreadToInit();
        shadowOf(Looper.getMainLooper()).idle();
        Thread cleaner = new Thread(new JunkCleanTask(std, report));
        cleaner.start();
        // Waits at most 10 s; if the clean is still running, the file checks below fail.
        cleaner.join(10000);

        assertFalse(new File(root, "a.tmp").exists());
        assertFalse(new File(root, "Android/b.temp").exists());
        // The whole thumbnail folder is removed, not only the file in it.
        assertFalse(new File(root, "DCIM/.thumbnails").exists());
        assertFalse(new File(root, "x.apk").exists());
        assertFalse(new File(root, "oldapp").exists());
        assertTrue(new File(lockedPath).exists());
        assertTrue(new File(root, "Music/keep.mp3").exists());

        // The report: per category what was cleaned and what is left (sizes in KB), then the totals.
        String all = waitForRow("cm_junkstd_allsize", "type1=2");
        // 7600 − 2000 = 5600: everything but the locked 2000-byte APK is cleaned. The row also
        // serves as the assertion message.
        assertTrue(all, all.startsWith("scansize=7600&cleansize=5600&"));
        assertTrue(waitForRow("cm_junkstd_cleannew", "type1=5&").startsWith("type1=5&cleansize=0&leftsize=0&cleannum=3&leftnum=0"));
        assertTrue(waitForRow("cm_junkstd_cleannew", "type1=3&").startsWith("type1=3&cleansize=3&leftsize=0&cleannum=1&leftnum=0"));
        // The locked APK is the only item left, shown as leftsize=1 because sizes are cut to whole
        // KB (2000 / 1024 = 1).
        assertTrue(waitForRow("cm_junkstd_cleannew", "type1=6&").startsWith("type1=6&cleansize=0&leftsize=1&cleannum=1&leftnum=1"));

        // A later scan finds the locked APK unchecked.
        JunkEngineWrapper again = scan();
        // Only the locked APK remains, and its stored lock keeps it unchecked.
        assertEquals(1, again.mApkList.size());
        assertFalse(((APKModel) again.mApkList.get(0)).isChecked());
    }

    /**
     * Polls the table every 20 ms, up to 250 times (about 5 s), and returns the first row
     * containing part. On timeout it returns an empty string, so the caller's startsWith or
     * contains check fails instead of throwing.
     */
    static String waitForRow(String table, String part) throws InterruptedException {
        KInfocClient infoc = KInfocClient.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 250; i++) {
            for (String row : infoc.getReports(table)) {
                if (row.contains(part)) {
                    return row;
                }
            }
            Thread.sleep(20);
        }
        return "";
    }

    @Test
    public void stoppedScanKeepsItsPartsAndOnlyACompleteOneIsReused() {
        final JunkEngineWrapper[] engine = new JunkEngineWrapper[1];
        // The one-element array lets the anonymous callback reach the engine created in the same
        // statement.
        engine[0] = new JunkEngineWrapper(new IScanTaskCallback() {
            public void callbackMessage(int what, int arg1, int arg2, Object obj) {
                // The first code-0 message stops the scan from inside the callback.
                if (what == 0) {
                    engine[0].stopScan();
                }
            }
        });
        engine[0].scan(EM_JUNK_DATA_TYPE.TEMPFOLDER, EM_JUNK_DATA_TYPE.APKFILE, EM_JUNK_DATA_TYPE.APPLEFTOVER);
        // The temp files found before the stop are handed on; the leftovers were not looked for.
        assertEquals(2, engine[0].mRubbishFileListForTempFiles.size());
        // The list is null here rather than empty; emptyStorageGivesEmptyResults shows an empty
        // list when the type was scanned and found nothing.
        assertEquals(null, engine[0].mRubbishFileListForAppLeftovers);
        assertTrue(engine[0].getDataManager().isFinished());
        engine[0].getDataManager().saveDatas();
        // Saving a stopped scan does not make it the recent data manager.
        assertEquals(null, JunkDataManager.getRecentDataMgr());

        JunkEngineWrapper full = new JunkEngineWrapper(null);
        // Keeps saved results valid for 60000 ms, which lets the next scan of the same type reuse
        // them.
        full.setCfgLong(IEngineConfig.ENG_CFG_NAME_VALID_CACHE_DATA_TIME, 60000L);
        full.scan(EM_JUNK_DATA_TYPE.APKFILE);
        full.getDataManager().saveDatas();
        assertTrue(JunkDataManager.getRecentDataMgr() == full.getDataManager());
        List<JunkItem> first = full.mApkList;
        // Within the valid time the same results come back without a scan.
        new File(root, "x.apk").delete();
        full.scan(EM_JUNK_DATA_TYPE.APKFILE);
        assertEquals(first, full.mApkList);
        // Clears the static recent manager and the scan cache so later tests start from a real
        // scan.
        JunkDataManager.setRecentDataMgrInvalid();
        JunkDataManager.clearScanCache();
    }

    @Test
    public void installedAppsCachesAreFoundOnFirstScanCleanedAndReported() throws Exception {
        // The shipped library knows hfapp/cache; only the clean-cloud server knows netcache/cache.
        CleanCloudServer server = new CleanCloudServer(new File("stubs/com/alterel/cleancloud/server/server-data.json"), 0);
        server.start();
        System.setProperty(KHttpPoster.SERVER_SETTING, server.getUrl());
        // Installs both packages in the shadow package manager so their caches belong to installed
        // apps.
        for (String pkg : new String[] { "com.example.hfapp", "com.example.netcache" }) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        write(new File(root, "hfapp/cache/a.bin"), 500);
        write(new File(root, "netcache/cache/a.bin"), 700);
        JunkEngineWrapper engine = new JunkEngineWrapper(null);
        engine.scan(EM_JUNK_DATA_TYPE.SDCACHE);
        // The server is stopped right after the scan, so the clean and the rescan below run
        // without it.
        server.stop();
        assertEquals(2, engine.mSDCacheList.size());
        CacheInfo hf = (CacheInfo) engine.mSDCacheList.get(0);
        CacheInfo net = (CacheInfo) engine.mSDCacheList.get(1);
        // The list order is not relied on: the two entries are swapped when needed so hf is the
        // hfapp cache.
        if (!hf.getPackageName().equals("com.example.hfapp")) {
            hf = net;
            net = (CacheInfo) engine.mSDCacheList.get(0);
        }
        assertEquals("com.example.netcache 700", net.getPackageName() + " " + net.getSize());

        // The hfapp cache is locked: the clean leaves it, and a later scan finds it unchecked.
        JunkStandardDataManager.lockItem(hf, true);
        // lockItem keeps the lock for later scans, and unchecking the item keeps this clean from
        // taking it.
        hf.setCheck(false);
        JunkStandardDataManager std = new JunkStandardDataManager();
        engine.fillStandardData(std);
        JunkStandardReport report = new JunkStandardReport();
        report.onScanFinish(std);
        std.postMainThreadToInit();
        shadowOf(Looper.getMainLooper()).idle();
        // The clean runs on the test thread here, so its file changes are done when run returns;
        // the report rows are still waited for.
        new JunkCleanTask(std, report).run();
        assertFalse(new File(root, "netcache/cache").exists());
        assertTrue(new File(root, "hfapp/cache").exists());
        // Each sign id gets its own result row, whose cleaned field tells whether that cache was
        // removed.
        assertTrue(waitForRow("cm_cleancloud_cache_result", "sign_id=6003&").contains("&cleaned=1&"));
        assertTrue(waitForRow("cm_cleancloud_cache_result", "sign_id=5001&").contains("&cleaned=0&"));

        engine = new JunkEngineWrapper(null);
        engine.scan(EM_JUNK_DATA_TYPE.SDCACHE);
        // The netcache folder is gone, so only the locked hfapp cache is found, and it is
        // unchecked.
        assertEquals(1, engine.mSDCacheList.size());
        assertFalse(((CacheInfo) engine.mSDCacheList.get(0)).isCheck());
    }

    @Test
    public void sdCachePathsOfOnePackage() {
        CacheInfo info = new CacheInfo();
        // A single checked SD cache item (info type 2) holding one path.
        info.setInfoType(2);
        info.setPackageName("com.example.a");
        info.setCheck(true);
        info.getPathList().add("/sdcard/a/cache");
        JunkStandardDataManager std = new JunkStandardDataManager();
        std.onFoundItem(info);
        // A package with no cache group has nothing to clean.
        assertEquals(null, std.getNextSdCardCachePath("com.example.none"));
        // The package's group hands back exactly the one path that was added.
        assertEquals("[/sdcard/a/cache]", std.getNextSdCardCachePath("com.example.a").getPaths().toString());
    }

    @Test
    public void emptyStorageGivesEmptyResults() {
        // Empties the storage that storage() laid out, before scanning.
        for (File f : root.listFiles()) {
            com.alterel.common.Commons.deleteAllFile(f);
        }
        JunkEngineWrapper engine = scan();
        assertTrue(engine.mRubbishFileListForTempFiles.isEmpty());
        assertTrue(engine.mUselessThumbnailList.isEmpty());
        assertTrue(engine.mApkList.isEmpty());
        // With no files found, each scanned type gives an empty list, not null.
        assertTrue(engine.mRubbishFileListForAppLeftovers.isEmpty());
        JunkStandardDataManager std = new JunkStandardDataManager();
        engine.fillStandardData(std);
        // No items give no rows at all, not even category headers.
        assertTrue(std.convertToJunkModelList(false, 0).isEmpty());
    }
}
