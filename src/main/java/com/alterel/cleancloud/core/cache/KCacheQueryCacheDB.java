/*
 * Manages one package-cache query database under a name chosen by the caller. It resolves a
 * default path inside the app's database directory and a backup path under the glue's external
 * storage directory. Open helpers come from KCacheQueryDbOpenHelper, which the constructor
 * initializes with the context before any helper is requested.
 */
package com.alterel.cleancloud.core.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.base.CleanCloudCacheDB;
import com.alterel.cleancloud.core.base.IMyDBRefOpenHelper;

import java.io.File;

public class KCacheQueryCacheDB extends CleanCloudCacheDB {
	
	/**
	 * PKGCACHE(查询库) 缓存查询数据库管理 实现类
	 */

	String mDbName;
	Context mContext;
	KCleanCloudGlue mCleanCloudGlue;
	
	public KCacheQueryCacheDB(Context context, KCleanCloudGlue glue, String dbName) {
		mDbName = dbName;
		mContext = context;
		mCleanCloudGlue = glue;
        KCacheQueryDbOpenHelper.initialize(context);
	}
	
	KCleanCloudGlue getCleanCloudGlue() {
		return mCleanCloudGlue;
	}
	
	@Override
	public IMyDBRefOpenHelper getOpenHelper(String dbFullPath) {
		return KCacheQueryDbOpenHelper.getInstance(dbFullPath);
	}


	@Override
	public String getDefaultDbName() {
		return mDbName;
	}

	@Override
	public String getDefaultDbFilePath() {
		File defaultCacheDbFile = mContext.getDatabasePath(mDbName);
		return defaultCacheDbFile != null ? defaultCacheDbFile.getAbsolutePath() : null;
	}

	@Override
	public String getBackupDbName() {
		// Returns the same full path as getBackupDbFilePath, not a bare file name.
		return getBackupDbFilePath();
	}

	@Override
	public String getBackupDbFilePath() {
		return getExternalCacheDbPath(mCleanCloudGlue);
	}

	/**
	 * With an external directory E and the name pkgcache_cache.db, this returns
	 * E/cm_cleancloud/desc/pkgcache_cache.db. A null glue gives null. An empty external directory
	 * is returned unchanged.
	 */
	private String getExternalCacheDbPath(KCleanCloudGlue cleanCloudGlue) {
		String result = null;
		if(cleanCloudGlue != null) {
			String cmExternalFilePath = cleanCloudGlue.getExternalStorageDirectory();
			result = cmExternalFilePath;
			if(!TextUtils.isEmpty(cmExternalFilePath)) {
				cmExternalFilePath += File.separator;
				String cleanCloudDataPath = cmExternalFilePath + "cm_cleancloud";
				cleanCloudDataPath += File.separator;
				String deskPath = cleanCloudDataPath + "desc";
				deskPath += File.separator;
				deskPath += mDbName;
				result = deskPath;
			}
		}
		return result;
	}
}
