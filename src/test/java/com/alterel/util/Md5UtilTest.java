package com.alterel.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * Feeds the same bytes, "abc" in UTF-8, to Md5Util in three ways: as a string, through a temporary
 * file and through an in-memory stream. All three must give the same lowercase hex digest,
 * ABC_MD5.
 */
public class Md5UtilTest {
    private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";

    @Test
    public void stringFileAndStreamGiveTheSameDigest() throws Exception {
        assertEquals(ABC_MD5, Md5Util.getStringMd5("abc"));

        File file = File.createTempFile("md5", ".txt");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        // The stream is closed before hashing so the file holds all three bytes when getFileMD5
        // reads it.
        out.close();
        assertEquals(ABC_MD5, Md5Util.getFileMD5(file));
        assertEquals(ABC_MD5, Md5Util.getStreamMD5(new ByteArrayInputStream("abc".getBytes("UTF-8"))));
    }
}
