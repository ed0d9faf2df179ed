/*
 * Checks the helpers around size and cache scanning. CalcSizeInfoTask pulls paths from a source
 * and reports a SizeUpdateInfo, RubbishExtConvert turns IJunkExtItem objects into RubbishFile
 * leftovers, and JunkCacheScanHelper maps a CacheInfo to a cloud result record. The cloud language
 * string is built from GlobalPref. folderOf3Files supplies a temp folder of known size, shared by
 * the first two tests.
 */
package com.alterel.scanengin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alterel.cleancloud.IKCleanCloudResultReporter;
import com.alterel.functionfragment.JunkModel;
import com.alterel.util.OpLog;
import com.ijinshan.junk.model.CacheInfo;
import com.ijinshan.junk.model.RubbishFile;
import com.junkext.stub.IJunkExtItem;

import ks.cm.antivirus.AppTestBase;
import ks.cm.antivirus.main.CleanCloudGlue;
import ks.cm.antivirus.main.GlobalPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SizeTasksTest extends AppTestBase {
    /**
     * Builds a temp folder of 100 + 2000 + 30000 = 32100 bytes in three files, one of them inside
     * the subfolder sub.
     */
    static File folderOf3Files() throws IOException {
        File dir = Files.createTempDirectory("size").toFile();
        // write does not create parent folders, so sub must exist before sub/c is written.
        new File(dir, "sub").mkdir();
        write(new File(dir, "a"), 100);
        write(new File(dir, "b"), 2000);
        write(new File(dir, "sub/c"), 30000);
        return dir;
    }

    static void write(File f, int n) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[n]);
        out.close();
    }

    @Test
    public void calcSizeSumsAFolderAndSkipsEmptyPaths() throws IOException {
        // The task needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final File dir = folderOf3Files();
        // The list is mutable so getNextPath can remove from it; the empty path shows that it
        // yields no size message.
        final List<String> paths = new ArrayList<String>(Arrays.asList(dir.getPath(), ""));
        final List<Object> msgs = new ArrayList<Object>();
        CalcSizeInfoTask task = new CalcSizeInfoTask();
        task.bindCalcSizePathSrc(new CalcSizeInfoTask.ICalcSizePathSrc() {
            @Override
            public String getNextPath() {
                // Returns null once the list is empty, which ends the task's loop.
                return paths.isEmpty() ? null : paths.remove(0);
            }
        });
        task.bindCallbackObj(new IScanTaskCallback() {
            @Override
            public void callbackMessage(int what, int arg1, int arg2, Object obj) {
                // Size messages are kept as their SizeUpdateInfo object and all other messages as
                // their code.
                msgs.add(what == CalcSizeInfoTask.CSIT_UPDATE_SIZE ? obj : what);
            }
        });
        task.setFirstScanFlag();
        task.scan(null);

        // One size update for the real folder plus the finish message; the empty path added
        // nothing.
        assertEquals(2, msgs.size());
        CalcSizeInfoTask.SizeUpdateInfo info = (CalcSizeInfoTask.SizeUpdateInfo) msgs.get(0);
        // 32100 is the three files' byte total and the last value, 3, matches their count.
        assertArrayEquals(new long[] { 32100, 1, 3 }, info.mFileCompute);
        assertEquals(CalcSizeInfoTask.CSIT_CALC_SIZE_FINISH, msgs.get(1));
        JunkModel download = new JunkModel();
        download.setmDownload(info);
        // JunkModel takes its download size from the same info's byte total.
        assertEquals(32100, download.getDownloadSize());
        // The first-scan flag reaches the operation log as a number.
        String log = new String(Files.readAllBytes(new File(OpLog.LOG_HOME, "0.xlog").toPath()));
        assertTrue(log, log.contains("[taskTime]/ s=10&f=1&"));
    }

    @Test
    public void extItemsBecomeLeftovers() throws IOException {
        File dir = folderOf3Files();
        // Type 1 with a path is sized from the folder on disk, 32100 bytes in 3 files, and takes
        // its name from the item.
        RubbishFile one = RubbishExtConvert.convert(null, item(1, dir.getPath(), null));
        assertEquals(32100, one.getSize());
        assertEquals(3, one.getFileCount());
        assertEquals(dir.getPath(), one.getPath());
        assertEquals("ext", one.getName());
        RubbishFile list = RubbishExtConvert.convert(null,
                item(2, null, Arrays.asList(new File(dir, "a").getPath(), new File(dir, "gone").getPath())));
        assertEquals("ext", list.getPath());
        assertEquals(100, list.getSize());
        assertEquals(2, list.getPathList().size());
        // Type 3 with neither a path nor a list gives null.
        assertNull(RubbishExtConvert.convert(null, item(3, null, null)));
    }

    @Test
    public void cacheInfoBecomesCloudResult() {
        CacheInfo info = new CacheInfo();
        info.setSignId("77");
        info.setScanType(2);
        info.setFileCount(5);
        info.setSize(Integer.MAX_VALUE + 5L);
        // Sign id, scan type and file count carry over into mSignId, mCleanType and mFileCount.
        IKCleanCloudResultReporter.ResultData d = JunkCacheScanHelper.cacheInfoToResultData(info, (byte) 1, true);
        assertEquals("77", d.mSignId);
        assertEquals(2, d.mCleanType);
        assertEquals(5, d.mFileCount);
        assertEquals(-5, d.mFileSize);
    }

    @Test
    public void cloudLanguageIsLanguageDashCountry() {
        GlobalPref.getInstance().setLanguage("zh");
        GlobalPref.getInstance().setCountry("TW");
        // Language and country are joined with a dash and lower-cased, so zh and TW give zh-tw.
        assertEquals("zh-tw", new CleanCloudGlue().getCurrentLanguage());
        GlobalPref.getInstance().setCountry("");
        // With an empty country only the language is used.
        assertEquals("zh", CleanCloudScanHelper.getCurrentLanguage(app));
        GlobalPref.getInstance().setLanguage("");
        // With the language empty as well, en is returned.
        assertEquals("en", CleanCloudScanHelper.getCurrentLanguage(app));
    }

    /**
     * Builds an IJunkExtItem whose name is always ext and package com.ext, with the type, path and
     * path list chosen per call.
     */
    static IJunkExtItem item(final int type, final String path, final List<String> list) {
        return new IJunkExtItem() {
            public int getType() { return type; }
            public String getPath() { return path; }
            public List<String> getPathList() { return list; }
            public String getName() { return "ext"; }
            public String getPackageName() { return "com.ext"; }
        };
    }
}
