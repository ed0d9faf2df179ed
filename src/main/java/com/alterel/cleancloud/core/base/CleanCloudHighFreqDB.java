/*
 * Opens a database only when its file already exists at the default path, so it never creates the
 * file. It stores the helper only if the database opened, and it tries no backup path. The open
 * mode follows the constructor's isWritable flag.
 */
package com.alterel.cleancloud.core.base;

import android.text.TextUtils;

import java.io.File;

public abstract class CleanCloudHighFreqDB extends CleanCloudDBBase {
    public CleanCloudHighFreqDB(boolean isWritable) {
        super(isWritable);
    }

    @Override
    protected void initDbProcess() {
        MyDBData data = realInitDb(getDefaultDbName(),
                getDefaultDbFilePath());
        if (data != null && data.mDb != null) {
            mDbOpenHelper = data.mDbOpenHelper;
        }
    }

    private MyDBData realInitDb(String dbName, String dbFilePath) {
        MyDBData result = null;
        if (!TextUtils.isEmpty(dbName) && !TextUtils.isEmpty(dbFilePath)) {
            File file = new File(dbFilePath);
            //高频数据库的getter不应该创建数据库文件
            if (file.exists()) {
                result = initWritableOrReadableDb(dbName, mIsWritable);
            }
        }
        // Null results from an empty name or path, or from a missing file, leave the helper unset,
        // so the base class retries after its interval.
        return result;
    }
}
