/*
 * Checks the file helpers in Commons on real temporary trees. tree() builds a folder holding a
 * 10-byte file a and a subfolder sub with a 20-byte file b. Steps records each IdeleteFileNotify
 * callback in order and approves every deletion, so the expected lists pin down the exact order in
 * which Commons reports its steps.
 */
package com.alterel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterel.cleanhelper.Inotify.IdeleteFileNotify;
import com.alterel.util.IDelCallback;

import ks.cm.antivirus.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonsTest extends AppTestBase {
    static class Steps implements IdeleteFileNotify {
        final List<String> heard = new ArrayList<String>();
        public int getEnableFlags() { return 0x1 | 0x2 | 0x4; }
        public boolean beforeFolderDel(String p) { return true; }
        public void notifyFolderDel(String p) { heard.add("folder " + new File(p).getName()); }
        public void afterFolderDel(String p) { heard.add("after " + new File(p).getName()); }
        public boolean beforeFileDel(String p) { return true; }
        public void notifyFileDel(String p) { heard.add("file " + new File(p).getName()); }
        /**
         * Labelled "moved" because moveFile reports its source through afterFileDel, as the second
         * half of the first test expects.
         */
        public void afterFileDel(String p) { heard.add("moved " + new File(p).getName()); }
        public void notifyDeletedFileSize(long size) { heard.add("size " + size); }
    }

    static File tree() throws IOException {
        File dir = Files.createTempDirectory("tree").toFile();
        new File(dir, "sub").mkdir();
        write(new File(dir, "a"), 10);
        write(new File(dir, "sub/b"), 20);
        return dir;
    }

    static void write(File f, int n) throws IOException {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[n]);
        out.close();
    }

    @Test
    public void deleteFolderTreeAndMoveFileTellEachStep() throws IOException {
        File dir = tree();
        Steps steps = new Steps();
        Commons.DeleteFolder(dir, steps);
        assertFalse(dir.exists());
        // Expected order: the folder is announced first, then each file with its size before
        // moving into sub, and afterFolderDel arrives only for the top folder.
        assertEquals(Arrays.asList("folder " + dir.getName(), "file a", "size 10", "folder sub", "file b",
                "size 20", "after " + dir.getName()), steps.heard);

        File from = tree();
        File to = new File(from, "c");
        steps = new Steps();
        // Moving a to a new path inside the same tree reports only notifyFileDel and afterFileDel
        // for a, with no size.
        assertTrue(Commons.moveFile(new File(from, "a"), to, steps));
        assertTrue(to.isFile());
        assertEquals(Arrays.asList("file a", "moved a"), steps.heard);
    }

    @Test
    public void deletesOfMissingPathsFail() throws IOException {
        File gone = new File(tree(), "gone");
        // A path that does not exist gives false instead of throwing, and a null callback is
        // accepted.
        assertFalse(Commons.directDeleteFile(gone, null));
        // A list delete works without a callback too.
        assertFalse(Commons.DeleteFileOrFolder(Arrays.asList(gone.getPath()), null));
    }

    @Test
    public void listDeleteKeepsWhiteListAndCountsForCallback() throws IOException {
        final File dir = tree();
        final int[] counts = new int[2];
        final List<String> heard = new ArrayList<String>();
        // With these callback settings, the whitelisted file a is kept, so only b and then sub are
        // reported and afterDel gets one file and one folder; the top folder stays because a is
        // still inside it, yet the call returns true.
        assertTrue(Commons.DeleteFileOrFolder(Arrays.asList(dir.getPath()), new IDelCallback() {
            public int getEnableFlags() { return 2; }
            public int getDelFlags() { return 0; }
            public long getDelFileTimeLimit() { return 0; }
            public List<String> getFileWhiteList() { return Arrays.asList(new File(dir, "a").getPath()); }
            public List<String> getFolderWhiteList() { return null; }
            public void onDelete(String path, boolean isFolder) { heard.add(new File(path).getName()); }
            public void afterDel(int files, int folders) { counts[0] = files; counts[1] = folders; }
        }));
        assertEquals(Arrays.asList("b", "sub"), heard);
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        assertTrue(new File(dir, "a").exists());

        // deleteAllFile then removes the rest, including the top folder.
        Commons.deleteAllFile(dir);
        assertFalse(dir.exists());
    }

    @Test
    public void sizesAndStorageFigures() throws IOException {
        // 1536 bytes is 1.5 KB, shown with two decimals; 1500000 bytes is about 1.43 MB, which the
        // scanning format shows as a whole 1MB. The privacy result 12.3K matches 12345/1000 to one
        // decimal.
        assertEquals("1.50KB", Commons.formatSizeForJunkHeader(1536));
        assertEquals("1.43MB", Commons.formatSizeForJunkHeader(1500000));
        assertEquals("1MB", Commons.formatSizeForJunkScaning(1500000));
        assertEquals("12.3K", Commons.formatSizeForPrivacy(12345));
        File dir = tree();
        // registerStats sets 100 total, 30 free and 25 available blocks; the expected bytes use
        // 4096-byte blocks, and free is taken from the 25 available blocks, not the 30.
        ShadowStatFs.registerStats(dir, 100, 30, 25);
        assertEquals(100 * 4096L, Commons.getStorageInfo(dir).total);
        assertEquals(25 * 4096L, Commons.getStorageInfo(dir).free);
        // Only the single file inside sub is counted, and the top folder is not empty.
        assertEquals(1, Commons.countFileInFolder(Arrays.asList(new File(dir, "sub").getPath())));
        assertFalse(Commons.isEmptyFolder(dir));
    }
}
