/*
 * Wraps one File and a ContentResolver. delete asks the media store to drop the row whose data
 * path equals the file's absolute path, then checks the file system to see whether the file is
 * gone.
 */
package com.alterel.util;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Deletes a file or folder through the media store, which may remove what a plain delete on
 * shared storage cannot; the media store row goes with it.
 */
public class MediaFile {
    private final ContentResolver mResolver;
    private final File mFile;

    public MediaFile(ContentResolver resolver, File file) {
        mResolver = resolver;
        mFile = file;
    }

    /**
     * True when the file was there and is gone. Throws when the media store refuses the call.
     */
    public boolean delete() throws IOException {
        if (!mFile.exists()) {
            return false;
        }
        try {
            mResolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[] { mFile.getAbsolutePath() });
        } catch (RuntimeException e) {
            // Runtime errors from the resolver, such as a SecurityException, become IOException,
            // so callers handle a single checked type.
            throw new IOException(e);
        }
        // The row count the resolver returns is not used; only the file's absence decides the
        // result.
        return !mFile.exists();
    }
}
