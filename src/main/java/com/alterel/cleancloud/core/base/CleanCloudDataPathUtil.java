package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudGlue;

import java.io.File;

public class CleanCloudDataPathUtil {
    public static String getFilePathInFilesDir(Context context, String fileName) {
        String fileDir = null;
        File filesDir = context.getFilesDir();
        // Falls back to the databases path: "<app>/databases/x" gives the parent of its parent,
        // "<app>", so the file becomes "<app>/files/x".
        if (null == filesDir) {
            // No files directory: use a "files" directory beside the databases directory
            File dbFile = context.getDatabasePath(fileName);
            if (null != dbFile) {
                String fileFullDir = dbFile.getParent();
                File fullDir = new File(fileFullDir);
                String dataAppDirWithoutFileSep = fullDir.getParent();
                if (!TextUtils.isEmpty(dataAppDirWithoutFileSep)) {
                    fileDir = dataAppDirWithoutFileSep + File.separator + "files";
                }
            }
        } else {
            fileDir = filesDir.getAbsolutePath();
        }
        if (!TextUtils.isEmpty(fileDir)) {
            return fileDir + File.separator + fileName;
        } else {
            return null;
        }
    }

    /**
     * returns the path of the given file in the glue's data directory,
     * or in the files directory when the glue gives no data directory
     * return null if no directory can be used to store files
     */
    public static String getOwnDataFile(KCleanCloudGlue glue, Context context, String fileName) {
        String fullFilePath = null;
        String dirPath = null;
        if (null != glue) {
            dirPath = glue.getDataDirectory();
        }
        if (TextUtils.isEmpty(dirPath)) {
            fullFilePath = CleanCloudDataPathUtil.getFilePathInFilesDir(context, fileName);
        } else {
            // Capacity covers the directory, the name and one possible separator. fileName must
            // not be null.
            StringBuilder fileSb = new StringBuilder(dirPath.length() + fileName.length() + 1);
            fileSb.append(dirPath);
            // A separator is added only when missing, so both "a" and "a/" give "a/name".
            if (dirPath.charAt(dirPath.length() - 1) != File.separatorChar) {
                fileSb.append(File.separator);
            }
            fileSb.append(fileName);
            fullFilePath = fileSb.toString();
        }
        return fullFilePath;
    }
}
