/*
 * Supplies the name, file paths and open helper that the CleanCloudCacheDB base needs to run one
 * non-local cache database. The constructor stores the context, glue and name and initializes
 * KPkgQueryDbOpenHelper, which getOpenHelper then queries per key. The main file lives in the
 * app's database directory, and the backup lives under the glue's external storage.
 */
package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.CleanCloudCacheDB;
import com.alterel.cleancloud.core.base.IMyDBRefOpenHelper;

import java.io.File;

/**
 * 
 *非本地库的cache DB
 *
 */
public class KResidualCacheDb extends CleanCloudCacheDB {
	String mDbName = null;
	Context mContext = null;
	KCleanCloudGlue mCleanCloudGlue = null;
	
	public KResidualCacheDb(Context context, KCleanCloudGlue glue, String dbName) {
        mDbName = dbName;
        mContext = context;
        mCleanCloudGlue = glue;
        KPkgQueryDbOpenHelper.initialize(context);
    }

    KCleanCloudGlue getCleanCloudGlue() {
        return mCleanCloudGlue;
    }

	@Override
	public IMyDBRefOpenHelper getOpenHelper(String queryKey) {
		return KPkgQueryDbOpenHelper.getInstance(queryKey);
	}

	@Override
	public String getDefaultDbName() {
		return mDbName;
	}

	@Override
	public String getDefaultDbFilePath() {
        File dbfile = mContext.getDatabasePath(mDbName);
        if (dbfile != null) {
            return dbfile.getAbsolutePath();
        }
        // Null is returned when the context gives no database file.
        return null;
	}

	@Override
	public String getBackupDbName() {
		// The backup "name" is the same full external path, not a bare file name.
		return getBackupDbFilePath();
	}

	@Override
	public String getBackupDbFilePath() {
		return getExternalCacheDbPath(mCleanCloudGlue);
	}
	
    private String getExternalCacheDbPath(KCleanCloudGlue glue) {
    	String dbPath = null;
    	// Without a glue the result is null; an empty storage path is returned unchanged. For
    	// example, storage "/sdcard" with "residual_pkgcache.db" gives
    	// "/sdcard/cm_cleancloud/desc/residual_pkgcache.db".
    	if(glue != null){
    		dbPath = glue.getExternalStorageDirectory();
    		if(!TextUtils.isEmpty(dbPath)) {
	    		dbPath = dbPath + File.separator + "cm_cleancloud" + File.separator + "desc" + File.separator + mDbName;
    		}
    	}
        return dbPath;
    }
}
