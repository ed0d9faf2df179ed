/*
 * Opens a writable cache database by trying the default name and path first, then the backup pair
 * when the default gives no open database. The base class's retry logic calls initDbProcess, which
 * stores a helper only when its database actually opened. If the parent directory of the file is
 * missing, it is created first. A file that exists but will not open is deleted once and opened
 * again.
 */
package com.alterel.cleancloud.core.base;

import android.os.FileUtils;
import android.text.TextUtils;

import java.io.File;

public abstract class CleanCloudCacheDB extends CleanCloudDBBase {
    public CleanCloudCacheDB() {
        super(true);
    }

    MyDBData initWritableDb(String dbName) {
        return initWritableOrReadableDb(dbName, mIsWritable);
    }

    @Override
    protected void initDbProcess() {
        // 1. init default
        MyDBData data = realInitDb(getDefaultDbName(),
                getDefaultDbFilePath());
        // The backup name and path are null in CleanCloudDBBase, so this fallback returns null
        // unless a subclass overrides them.
        if (data == null || data.mDb == null) {
            // 2. init backup
            data = realInitDb(getBackupDbName(),
                    getBackupDbFilePath());
        }
        // When both attempts fail, mDbOpenHelper stays null, so _initDb reports false and waits
        // out the retry interval.
        if (null != data && null != data.mDb) {
            mDbOpenHelper = data.mDbOpenHelper;
        }
    }

    private MyDBData realInitDb(String dbName, String dbFilePath) {
        MyDBData result = null;
        if (!TextUtils.isEmpty(dbName) && !TextUtils.isEmpty(dbFilePath)) {
            File file = new File(dbFilePath);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (null != parent && !parent.exists()) {
                    try {
                        if (parent.mkdirs()) {
                            FileUtils.setPermissions(parent.getPath(), FileUtils.S_IRWXU
                                    | FileUtils.S_IRWXG | FileUtils.S_IXOTH, -1, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            result = initWritableDb(dbName);
            // initWritableDb never returns null, so only mDb needs checking; a file that will not
            // open is deleted and recreated, with exactly one retry.
            if (result.mDb == null && file.exists()) {
                file.delete();
                result = initWritableDb(dbName);
            }
        }
        return result;
    }
}
